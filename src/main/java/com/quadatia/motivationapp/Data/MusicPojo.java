package com.quadatia.motivationapp.Data;

/**
 * One track of the content API; file is the URL the player streams.
 */
public class MusicPojo {
    /**
     * file is also the URL that sharing sends and that a favourite stores.
     */
    private String title;
    private String file;

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }
}
