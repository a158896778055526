package com.quadatia.motivationapp.Data;

/**
 * A favourite track as stored under FavSong/<uid>/<title as a key>; the fields are the database
 * keys.
 */
public class FavSong {
    /**
     * The field names are the stored keys, so renaming one leaves favourites saved earlier without
     * that value.
     */
    private String title;
    private String file;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
