package com.quadatia.motivationapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import contentapi.ContentApi;

/**
 * The host's part, for the start and the tests: runs the content stand-in, gives the device's
 * media player (Robolectric's) a three-minute track for every URL, starts Glide afresh (its
 * singleton would outlive each test's application), launches BottomActivity and lets the main
 * looper run while the network and Glide work in the background.
 */
public final class Host {
    public static final int TRACK_MS = 180000;

    public static BottomActivity launch() throws IOException {
        ContentApi.start();
        Glide.tearDown();
        // Robolectric's player can't prepare a source it has no media info for. Here every URL is
        // a 180000 ms track with no prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        return Robolectric.buildActivity(BottomActivity.class).setup().get();
    }

    /** Reads a node of the stand-in database as the app does, once. */
    public static DataSnapshot read(String path) throws InterruptedException {
        // A one-element array, since the anonymous listener may only change an effectively final
        // variable.
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The snapshot is posted to the main looper, so it arrives only while waitFor idles that
        // looper.
        waitFor(() -> read[0] != null);
        return read[0];
    }

    /** Steps of a test that may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps twice, first while the content stand-in drops every request, then while it
     * answers each with a server error; it serves again afterwards.
     */
    public static void whileContentFails(Steps steps) throws Exception {
        try {
            for (int failure : new int[]{ContentApi.UNREACHABLE, 500}) {
                ContentApi.setFailure(failure);
                steps.run();
            }
        } finally {
            // Reset in finally so that a failing step can't leave the shared server failing for
            // later tests.
            ContentApi.setFailure(0);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            // The pause lets background threads, such as network and image loading, post their
            // results.
            Thread.sleep(10);
        }
    }
}
