package com.quadatia.motivationapp.Data;

/**
 * One notification as stored under Notification/<key>; the fields are the database keys.
 */
public class DownloadingNotification {
    /**
     * The field names must match the stored keys title and message.
     */
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
