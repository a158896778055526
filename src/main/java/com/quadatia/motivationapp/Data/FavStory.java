package com.quadatia.motivationapp.Data;

/**
 * A favourite story as stored under FavStory/<uid>/<title as a key>; the fields are the database
 * keys.
 */
public class FavStory {
    /**
     * The stored key is spelled tittle, so renaming the field would make stored stories read back
     * without a title.
     */
    private String tittle;
    private String des;
    private String image;

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
