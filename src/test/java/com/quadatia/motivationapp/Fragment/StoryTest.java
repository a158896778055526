package com.quadatia.motivationapp.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.quadatia.motivationapp.BottomActivity;
import com.quadatia.motivationapp.Data.FavStory;
import com.quadatia.motivationapp.Host;
import com.quadatia.motivationapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    private BottomActivity activity;

    @Before
    public void openStories() throws Exception {
        FirebaseDatabase.getInstance().getReference("FavStory").removeValue();
        activity = Host.launch();
        activity.findViewById(R.id.navigation_story).performClick();
        // Tests tap cells 0 to 2, so the list request must have returned and all three cells must
        // be laid out before any test runs.
        Host.waitFor(() -> grid() != null && grid().getAdapter() != null && grid().getChildCount() == 3);
    }

    private RecyclerView grid() {
        return (RecyclerView) activity.findViewById(R.id.my_recycler_view_for_Story);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_b);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getCreatedFromResId gives the drawable resource the heart was loaded from, so comparing it
     * with R.drawable ids tells whether the heart is selected.
     */
    private int heart() {
        return shadowOf(((ImageView) activity.findViewById(R.id.imgsong)).getDrawable()).getCreatedFromResId();
    }

    private void openStory(int position) throws Exception {
        grid().getChildAt(position).performClick();
        Host.waitFor(() -> shown() instanceof StoryTelling);
    }

    @Test
    public void storyItemShowsTheStoriesInATwoColumnGrid() throws Exception {
        assertTrue(shown() instanceof Story);
        assertEquals(2, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        assertEquals("The Starfish", ((TextView) grid().getChildAt(1).findViewById(R.id.story_title)).getText().toString());
        // The image is loaded in the background, so this polls until a bitmap is set instead of
        // asserting at once.
        Host.waitFor(() -> ((ImageView) grid().getChildAt(2).findViewById(R.id.image_story)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void tappingAStoryOpensItAndBackReturnsToTheGrid() throws Exception {
        openStory(1);
        assertEquals(Story.data.get(1).getTitle(), text(R.id.txtStoryTitle));
        assertEquals(Story.data.get(1).getDescription(), text(R.id.storyTalling));

        activity.onBackPressed();
        Host.waitFor(() -> shown() instanceof Story && grid() != null);
    }

    @Test
    public void heartTogglesTheFavouriteAndShowsItOnReopening() throws Exception {
        openStory(0);
        // The title holds a '.', which DatabaseReference.child rejects as a key, so the favourite
        // below must be stored without the title as a path.
        assertTrue(Story.data.get(0).getTitle().contains("."));
        Host.waitFor(() -> heart() == R.drawable.fav_big);

        activity.findViewById(R.id.imgsong).performClick();
        Host.waitFor(() -> heart() == R.drawable.ic_fav_selectedbig);
        DataSnapshot stored = Host.read("FavStory/local-user").getChildren().iterator().next();
        assertEquals(Story.data.get(0).getTitle(), stored.getValue(FavStory.class).getTittle());
        // The description is read from the raw Map to check that it is stored under the key des.
        assertEquals(Story.data.get(0).getDescription(), ((Map<?, ?>) stored.getValue()).get("des"));
        assertEquals(Story.data.get(0).getImage(), stored.getValue(FavStory.class).getImage());

        activity.onBackPressed();
        // openStory(0) clicks cell 0 of the rebuilt grid, so all its cells must be laid out again
        // first.
        Host.waitFor(() -> shown() instanceof Story && grid() != null && grid().getChildCount() == 3);
        openStory(0);
        Host.waitFor(() -> heart() == R.drawable.ic_fav_selectedbig);

        activity.findViewById(R.id.imgsong).performClick();
        Host.waitFor(() -> heart() == R.drawable.fav_big);
        // Removing the only favourite also drops the parents left empty, so the whole local-user
        // node is gone.
        assertFalse(Host.read("FavStory/local-user").exists());
    }

    @Test
    public void failedOrRefusedListRequestClosesTheLoadingDialog() throws Exception {
        // The block runs once with requests dropped and once with HTTP 500. Leaving for favourites
        // and coming back makes Story ask for its list again under each failure.
        Host.whileContentFails(() -> {
            activity.findViewById(R.id.navigation_favourite).performClick();
            activity.findViewById(R.id.navigation_story).performClick();
            Host.waitFor(() -> shown() instanceof Story && !ShadowDialog.getLatestDialog().isShowing());
        });
    }
}
