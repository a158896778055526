package com.quadatia.motivationapp.Data;

/**
 * One image quote of the content API; the fields are the JSON keys.
 */
public class ImageQuotes {
    /**
     * The id also names the node likes/<id> that holds this quote's likes.
     */
    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
