/*
 * Drives the favourites and notifications sections through the bottom bar against the Realtime
 * Database as the app sees it. Each test clears the nodes it uses, writes its own records, taps
 * the navigation item and waits until the list has the expected number of rows before reading the
 * rows' text views. The favourites test also writes a story under a different user and expects a
 * single row, so only the signed-in user's entries may be listed.
 */
package com.quadatia.motivationapp.Fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.quadatia.motivationapp.BottomActivity;
import com.quadatia.motivationapp.Data.FavSong;
import com.quadatia.motivationapp.Data.FavStory;
import com.quadatia.motivationapp.Host;
import com.quadatia.motivationapp.R;
import com.quadatia.motivationapp.Rest.ApiClint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FavouriteAndNotificationTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits for both the view and the row count because the fragment is created after the click
     * and the lists are filled by asynchronous database reads; the returned list then has exactly
     * rows children laid out.
     */
    private static RecyclerView list(BottomActivity activity, int id, int rows) throws Exception {
        Host.waitFor(() -> activity.findViewById(id) != null
                && ((RecyclerView) activity.findViewById(id)).getChildCount() == rows);
        return (RecyclerView) activity.findViewById(id);
    }

    @Test
    public void favouritesListTheUsersStoriesAndTracks() throws Exception {
        BottomActivity activity = Host.launch();
        DatabaseReference database = FirebaseDatabase.getInstance().getReference();
        // Clearing both nodes first keeps records from other tests out of the row counts.
        database.child("FavStory").removeValue();
        database.child("FavSong").removeValue();
        FavStory story = new FavStory();
        story.setTittle("The Bamboo");
        story.setDes("For four years the bamboo showed nothing above the ground.");
        story.setImage(ApiClint.BASE_URL + "images/story1.png");
        // The child key is the title, matching the FavStory/<uid>/<title> layout the app writes.
        database.child("FavStory").child("local-user").child(story.getTittle()).setValue(story);
        // The same object is written again under another uid with a new title; only the local-user
        // entry may show, which the one-row wait checks.
        story.setTittle("Another user's story");
        database.child("FavStory").child("another-user").child(story.getTittle()).setValue(story);
        FavSong song = new FavSong();
        song.setTitle("Keep Going");
        song.setFile(ApiClint.BASE_URL + "music/keep_going.mp3");
        database.child("FavSong").child("local-user").child(song.getTitle()).setValue(song);

        activity.findViewById(R.id.navigation_favourite).performClick();
        RecyclerView stories = list(activity, R.id.my_recycler_view_for_favstory, 1);
        RecyclerView songs = list(activity, R.id.my_recycler_view_for_favsong, 1);
        assertEquals("The Bamboo", text(stories.getChildAt(0), R.id.story_title));
        assertEquals("Keep Going", text(songs.getChildAt(0), R.id.txtmusictitle));
        // The image loads after the row binds, so its bitmap is awaited separately.
        Host.waitFor(() -> ((ImageView) stories.getChildAt(0).findViewById(R.id.image_story)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void notificationsShowEachTitleAndMessage() throws Exception {
        BottomActivity activity = Host.launch();
        DatabaseReference notifications = FirebaseDatabase.getInstance().getReference("Notification");
        notifications.removeValue();
        // Keys n1 and n2 sort in that order, so row i-1 holds notification i.
        for (int i = 1; i <= 2; i++) {
            Map<String, String> notification = new HashMap<>();
            notification.put("title", "Title " + i);
            notification.put("message", "Message " + i);
            notifications.child("n" + i).setValue(notification);
        }

        activity.findViewById(R.id.navigation_notification).performClick();
        RecyclerView list = list(activity, R.id.my_recycler_view_for_notification, 2);
        for (int i = 1; i <= 2; i++) {
            assertEquals("Title " + i, text(list.getChildAt(i - 1), R.id.notitextfortitle));
            assertEquals("Message " + i, text(list.getChildAt(i - 1), R.id.notitext));
        }
    }
}
