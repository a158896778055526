package com.quadatia.motivationapp.Data;

/**
 * One story of the content API; the fields are the JSON keys.
 */
public class StoryPojo {
    /**
     * Gson fills these private fields directly from the JSON keys id, title, description and
     * image.
     */
    private String id;
    private String title;
    private String description;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
