/*
 * Exercises the music list and the MusicPlayer fragment it opens, with Robolectric's
 * ShadowMediaPlayer in place of real playback. Each test starts with FavSong cleared, opens the
 * music section and waits for the three served tracks. It then taps rows and player buttons and
 * checks the title view, the shadow player's data source and state, the play and heart icons by
 * resource id, and what is stored under FavSong/local-user. The main looper is advanced by hand
 * with idleFor to move the seek bar through time.
 */
package com.quadatia.motivationapp.Fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.quadatia.motivationapp.BottomActivity;
import com.quadatia.motivationapp.Data.FavSong;
import com.quadatia.motivationapp.Host;
import com.quadatia.motivationapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private BottomActivity activity;

    @Before
    public void openMusic() throws Exception {
        // Cleared before launch so that no favourite from an earlier test turns a heart on.
        FirebaseDatabase.getInstance().getReference("FavSong").removeValue();
        activity = Host.launch();
        activity.findViewById(R.id.navigation_music).performClick();
        // The list fills from an asynchronous request, so the wait covers the view, its adapter
        // and all three rows.
        Host.waitFor(() -> tracks() != null && tracks().getAdapter() != null && tracks().getChildCount() == 3);
    }

    private RecyclerView tracks() {
        return (RecyclerView) activity.findViewById(R.id.my_recycler_view_for_music);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_b);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.textTitle)).getText().toString();
    }

    /**
     * Returns the drawable resource id the image was created from, so icon state can be compared
     * with R.drawable ids.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private MusicPlayer openTrack(int position) throws Exception {
        tracks().getChildAt(position).performClick();
        // Opening a track replaces the list with MusicPlayer; waiting for textTitle as well makes
        // sure the player's view is attached before its buttons are looked up.
        Host.waitFor(() -> shown() instanceof MusicPlayer && activity.findViewById(R.id.textTitle) != null);
        return (MusicPlayer) shown();
    }

    /**
     * A track counts as playing only when the shadow player's data source is that track's file URL
     * and it reports isPlaying.
     */
    private static void assertPlays(MusicPlayer player, int track) {
        assertEquals(DataSource.toDataSource(Music.data.get(track).getFile()), shadowOf(player.mp).getDataSource());
        assertTrue(player.mp.isPlaying());
    }

    @Test
    public void musicItemListsTheTracksByTitle() {
        for (int i = 0; i < 3; i++) {
            assertEquals(Music.data.get(i).getTitle(),
                    ((TextView) tracks().getChildAt(i).findViewById(R.id.txtmusictitle)).getText().toString());
        }
        assertEquals("Keep Going", Music.data.get(1).getTitle());
    }

    @Test
    public void tappingATrackOpensThePlayerWherePlayTogglesAndTheSeekBarFollows() throws Exception {
        MusicPlayer player = openTrack(1);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        assertEquals("Keep Going", title());
        // Opening a track does not start it; the first play tap does.
        assertFalse(player.mp.isPlaying());

        activity.findViewById(R.id.playbtn).performClick();
        assertPlays(player, 1);
        assertEquals(R.drawable.puase, icon(R.id.playbtn));
        assertEquals(Host.TRACK_MS, seekBar.getMax());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of looper time the progress must lie between 1900 and 2000, so the bar
        // counts milliseconds and may trail by up to 100 ms.
        assertTrue(seekBar.getProgress() >= 1900 && seekBar.getProgress() <= 2000);

        activity.findViewById(R.id.playbtn).performClick();
        assertFalse(player.mp.isPlaying());
        assertEquals(R.drawable.ic_play_selected, icon(R.id.playbtn));
    }

    @Test
    public void nextAndBackSwitchTracksAndShowTheirHearts() throws Exception {
        FavSong favourite = new FavSong();
        favourite.setTitle(Music.data.get(2).getTitle());
        favourite.setFile(Music.data.get(2).getFile());
        // Marking track 2 as a favourite before opening lets the test see the heart off on track 1
        // and on after next.
        FirebaseDatabase.getInstance().getReference("FavSong/local-user").child(favourite.getTitle()).setValue(favourite);
        MusicPlayer player = openTrack(1);
        Host.waitFor(() -> icon(R.id.imgfavsongplay) == R.drawable.liketext);

        activity.findViewById(R.id.nextbtn).performClick();
        assertEquals(Music.data.get(2).getTitle(), title());
        assertPlays(player, 2);
        Host.waitFor(() -> icon(R.id.imgfavsongplay) == R.drawable.liketxtselect);

        // Two back taps from track 2 land on track 0, whose heart is off again.
        activity.findViewById(R.id.backbtn).performClick();
        activity.findViewById(R.id.backbtn).performClick();
        assertEquals(Music.data.get(0).getTitle(), title());
        assertPlays(player, 0);
        Host.waitFor(() -> icon(R.id.imgfavsongplay) == R.drawable.liketext);
    }

    @Test
    public void heartTogglesTheFavouriteTrack() throws Exception {
        openTrack(0);
        // Realtime Database keys may not contain a dot, so the stored entry is read below as the
        // first child of FavSong/local-user rather than by its title.
        assertTrue(Music.data.get(0).getTitle().contains("."));
        Host.waitFor(() -> icon(R.id.imgfavsongplay) == R.drawable.liketext);

        activity.findViewById(R.id.imgfavsongplay).performClick();
        Host.waitFor(() -> icon(R.id.imgfavsongplay) == R.drawable.liketxtselect);
        DataSnapshot stored = Host.read("FavSong/local-user").getChildren().iterator().next();
        assertEquals(Music.data.get(0).getTitle(), stored.getValue(FavSong.class).getTitle());
        // FavSong has no getter for file, so the field is read from the raw map.
        assertEquals(Music.data.get(0).getFile(), ((Map<?, ?>) stored.getValue()).get("file"));

        activity.findViewById(R.id.imgfavsongplay).performClick();
        Host.waitFor(() -> icon(R.id.imgfavsongplay) == R.drawable.liketext);
        // Removing the only favourite leaves the user's node absent rather than empty.
        assertFalse(Host.read("FavSong/local-user").exists());
    }

    @Test
    public void shareSendsTheCurrentTracksFileUrl() throws Exception {
        openTrack(0);
        // Share is tried after next, so it must send the current track (index 1), not the one that
        // was opened.
        activity.findViewById(R.id.nextbtn).performClick();
        activity.findViewById(R.id.shareMusic).performClick();

        // The started activity is a chooser; its EXTRA_INTENT holds the actual send intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(Music.data.get(1).getFile(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nextOnTheLastTrackAndBackOnTheFirstKeepTheTrack() throws Exception {
        // Next on the last of the three tracks stays on index 2, and three back taps from there
        // stop at index 0 instead of wrapping.
        MusicPlayer player = openTrack(2);
        activity.findViewById(R.id.nextbtn).performClick();
        assertEquals(Music.data.get(2).getTitle(), title());

        activity.findViewById(R.id.backbtn).performClick();
        activity.findViewById(R.id.backbtn).performClick();
        activity.findViewById(R.id.backbtn).performClick();
        assertEquals(Music.data.get(0).getTitle(), title());
        assertPlays(player, 0);
    }

    @Test
    public void trackThatFailsToLoadOpensAndIsSkippedWithoutACrash() throws Exception {
        // setDataSource on track 1's URL throws IOException, so that track opens with its title
        // shown but never plays, while back and next still move past it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Music.data.get(1).getFile()), new IOException("unreachable"));
        MusicPlayer player = openTrack(1);
        assertEquals(Music.data.get(1).getTitle(), title());

        activity.findViewById(R.id.backbtn).performClick();
        assertPlays(player, 0);
        activity.findViewById(R.id.nextbtn).performClick();
        assertEquals(Music.data.get(1).getTitle(), title());
        assertFalse(player.mp.isPlaying());
        activity.findViewById(R.id.nextbtn).performClick();
        assertPlays(player, 2);
    }

    @Test
    public void leavingThePlayerReleasesItAndStopsTheSeekBar() throws Exception {
        MusicPlayer player = openTrack(0);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        activity.findViewById(R.id.playbtn).performClick();
        // Playback runs for one second before leaving, so the seek bar is already moving.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.navigation_quotes).performClick();
        Host.waitFor(() -> shown() instanceof Quotes);

        // State END means release() was called on the player when the fragment left.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mp).getState());
        // Resetting progress and idling another second checks that no seek-bar update is still
        // scheduled on the main looper.
        seekBar.setProgress(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void failedOrRefusedListRequestClosesTheLoadingDialog() throws Exception {
        // Inside whileContentFails the music list is requested again by switching away and back,
        // and the test waits for the latest dialog to be closed.
        Host.whileContentFails(() -> {
            activity.findViewById(R.id.navigation_favourite).performClick();
            activity.findViewById(R.id.navigation_music).performClick();
            Host.waitFor(() -> shown() instanceof Music && !ShadowDialog.getLatestDialog().isShowing());
        });
    }
}
