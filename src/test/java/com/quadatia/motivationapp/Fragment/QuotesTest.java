/*
 * Tests the Quotes section that the activity shows first: a ViewPager of image quotes and, after
 * the text button, a RecyclerView of text quotes, each with a like heart, a count and a share
 * action. Setup clears the likes and likeText nodes, launches the activity and waits until a pager
 * page is laid out on screen. The tests switch between the two views, check icons by resource id,
 * follow like counts as Realtime Database values change, inspect the share intents, and check that
 * dropped or rebound views stop reacting to their old quote's likes.
 */
package com.quadatia.motivationapp.Fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.quadatia.motivationapp.BottomActivity;
import com.quadatia.motivationapp.Host;
import com.quadatia.motivationapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    private BottomActivity activity;
    private Quotes quotes;
    private ViewPager pager;
    private RecyclerView list;

    @Before
    public void openQuotes() throws Exception {
        // Both like nodes are cleared so that every count starts at 0.
        FirebaseDatabase.getInstance().getReference("likes").removeValue();
        FirebaseDatabase.getInstance().getReference("likeText").removeValue();
        activity = Host.launch();
        quotes = (Quotes) activity.getSupportFragmentManager().findFragmentById(R.id.container_b);
        pager = (ViewPager) activity.findViewById(R.id.viewPage);
        list = (RecyclerView) activity.findViewById(R.id.my_recycler_view_for_textquotes);
        Host.waitFor(() -> shownPage() != null);
    }

    /** The pager's page on screen, once it is laid out. */
    private View shownPage() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page counts as shown when the pager has an adapter, the page has width and its
            // left edge equals the pager's scroll offset; offscreen neighbours kept by the pager
            // fail the last check.
            if (pager.getAdapter() != null && page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        return null;
    }

    private static int resourceOf(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void showTextQuotes() throws Exception {
        activity.findViewById(R.id.txtbtn).performClick();
        // Three rows are the served text quotes; the wait covers both the request and the layout.
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
    }

    @Test
    public void imageButtonShowsThePagerAgainAndReloadsTheImageQuotes() throws Exception {
        // Holding the first adapter lets the wait below see that returning to images built a new
        // one, which means the image quotes were fetched again.
        Object first = pager.getAdapter();
        showTextQuotes();
        activity.findViewById(R.id.imagebtn).performClick();
        Host.waitFor(() -> pager.getAdapter() != first && shownPage() != null);

        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.image, resourceOf(activity.getWindow().getDecorView(), R.id.imagebtn));
        assertEquals(R.drawable.text, resourceOf(activity.getWindow().getDecorView(), R.id.txtbtn));
        Host.waitFor(() -> ((ImageView) shownPage().findViewById(R.id.image_card_fragment)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void textButtonShowsTheTextQuotesInTheList() throws Exception {
        showTextQuotes();

        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(R.drawable.imgbt, resourceOf(activity.getWindow().getDecorView(), R.id.imagebtn));
        assertEquals(R.drawable.textbt, resourceOf(activity.getWindow().getDecorView(), R.id.txtbtn));
        assertEquals(quotes.textData.get(0).getText(), text(list.getChildAt(0), R.id.txtView_forFragment));
        assertEquals("Fall seven times, stand up eight.", text(list.getChildAt(2), R.id.txtView_forFragment));
    }

    /** Tap the heart, tap again, then another user likes: the count and the icon follow. */
    private static void assertLikeToggles(View item, int like, int count, int off, int on, String path) throws Exception {
        // Each step waits because counts update through database listeners rather than at once.
        Host.waitFor(() -> text(item, count).equals("0"));

        item.findViewById(like).performClick();
        Host.waitFor(() -> text(item, count).equals("1"));
        assertEquals(on, resourceOf(item, like));

        item.findViewById(like).performClick();
        Host.waitFor(() -> text(item, count).equals("0"));
        assertEquals(off, resourceOf(item, like));

        // Another uid's like raises the count to 1 while the icon stays off, so the icon reflects
        // only this user's like under path.
        FirebaseDatabase.getInstance().getReference(path).child("another-user").setValue("another-user");
        Host.waitFor(() -> text(item, count).equals("1"));
        assertEquals(off, resourceOf(item, like));
    }

    @Test
    public void imageQuoteLikeTogglesTheUsersLikeAndCountsOthers() throws Exception {
        // The path is the likes node of the quote at the pager's current item.
        assertLikeToggles(shownPage(), R.id.likebtn, R.id.textcount, R.drawable.ic_fav, R.drawable.ic_fav_selected,
                "likes/" + quotes.data.get(pager.getCurrentItem()).getId());
    }

    @Test
    public void imageQuoteShareSendsThePngThroughTheFileProvider() throws Exception {
        final View page = shownPage();
        Host.waitFor(() -> ((ImageView) page.findViewById(R.id.image_card_fragment)).getDrawable() instanceof BitmapDrawable);

        page.findViewById(R.id.shareImag).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.quadatia.motivationapp.provider", uri.getAuthority());

        // The shared file is expected in the app's external Pictures directory, named by the URI's
        // last segment.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        assertTrue(file.getName().endsWith(".png"));
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            // A PNG file starts with the byte 0x89 followed by PNG, and these four bytes plus the
            // bytes still available must equal the file's length.
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
            assertEquals(file.length(), 4 + in.available());
        }
    }

    @Test
    public void textQuoteLikeTogglesTheUsersLikeAndCountsOthers() throws Exception {
        showTextQuotes();
        assertLikeToggles(list.getChildAt(0), R.id.likeText, R.id.textViewCount, R.drawable.liketext, R.drawable.liketxtselect,
                "likeText/" + quotes.textData.get(0).getId());
    }

    @Test
    public void textQuoteShareSendsItsText() throws Exception {
        showTextQuotes();
        list.getChildAt(1).findViewById(R.id.shareText).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(quotes.textData.get(1).getText(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void swipedAwayPageNoLongerFollowsItsLikes() throws Exception {
        View first = shownPage();
        Host.waitFor(() -> text(first, R.id.textcount).equals("0"));
        // Jumping without animation to page 2 of 3 drops page 0, which lies outside the one-page
        // offscreen range around page 2.
        pager.setCurrentItem(2, false);
        Host.waitFor(() -> first.getParent() == null);

        FirebaseDatabase.getInstance().getReference("likes").child(quotes.data.get(0).getId()).child("another-user").setValue("another-user");
        // Running the queued main-looper work before the check gives a still-attached listener the
        // chance to change the text.
        shadowOf(getMainLooper()).idle();
        assertEquals("0", text(first, R.id.textcount));
    }

    @Test
    public void reboundRowNoLongerFollowsItsFormerQuotesLikes() throws Exception {
        showTextQuotes();
        View row = list.getChildAt(0);
        Host.waitFor(() -> text(row, R.id.textViewCount).equals("0"));
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding the same holder to position 1 mimics recycling; the row must now show quote 1's
        // text.
        adapter.bindViewHolder(list.getChildViewHolder(row), 1);
        assertEquals(quotes.textData.get(1).getText(), text(row, R.id.txtView_forFragment));

        // A like on quote 0 must leave the rebound row at 0, so the listener for its former quote
        // must have been removed.
        FirebaseDatabase.getInstance().getReference("likeText").child(quotes.textData.get(0).getId()).child("another-user").setValue("another-user");
        shadowOf(getMainLooper()).idle();
        assertEquals("0", text(row, R.id.textViewCount));
    }

    @Test
    public void shareBeforeTheImageHasLoadedStartsNothing() throws Exception {
        // instantiateItem creates page 0 without waiting for its image, so share runs with no
        // bitmap and must start no activity.
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        page.findViewById(R.id.shareImag).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedOrRefusedRequestsCloseTheLoadingDialog() throws Exception {
        // Under whileContentFails each content request is triggered once, by the text button, the
        // image button and a fresh launch, and each must leave the latest dialog closed.
        Host.whileContentFails(() -> {
            activity.findViewById(R.id.txtbtn).performClick();
            Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            activity.findViewById(R.id.imagebtn).performClick();
            Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            Host.launch();
            Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
    }
}
