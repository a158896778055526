package com.quadatia.motivationapp.Data;

/**
 * One text quote of the content API; the fields are the JSON keys.
 */
public class TextQuotes {
    /**
     * The id also names the node likeText/<id> that holds this quote's likes.
     */
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
