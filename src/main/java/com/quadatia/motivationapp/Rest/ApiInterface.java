/*
 * Declares four Retrofit GET endpoints, each returning a Call of a list of data objects; Retrofit
 * generates the implementation, and each Call runs once, executed or enqueued by the caller.
 */
package com.quadatia.motivationapp.Rest;

import com.quadatia.motivationapp.Data.ImageQuotes;
import com.quadatia.motivationapp.Data.MusicPojo;
import com.quadatia.motivationapp.Data.StoryPojo;
import com.quadatia.motivationapp.Data.TextQuotes;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterface {
    /**
     * Relative paths without a leading slash are resolved against the Retrofit base URL, which
     * must end in a slash.
     */
    @GET("v1/motivational_story/motivational_story_stories")
    Call<List<StoryPojo>> getStory();

    @GET("v1/motivational_story/motivational_story_text_quotes")
    Call<List<TextQuotes>> getTextQuotes();

    @GET("v1/motivational_story/motivational_story_music")
    Call<List<MusicPojo>> getMusic();

    @GET("v1/motivational_story/motivational_story_image_quotes")
    Call<List<ImageQuotes>> getImageQuotes();

}
