/*
 * Checks that launching the activity puts Quotes in container_b and that its pager fills from the
 * served image quotes: three pages, with the first page's image card holding a loaded bitmap.
 */
package com.quadatia.motivationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.quadatia.motivationapp.Fragment.Quotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomActivityTest {

    @Test
    public void startsOnQuotesWithTheServedImageQuotes() throws Exception {
        BottomActivity activity = Host.launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_b) instanceof Quotes);
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPage);
        // Waits until the adapter exists, a page has been laid out and its image has decoded into
        // a BitmapDrawable, since the adapter and the bitmap arrive asynchronously.
        Host.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.image_card_fragment)).getDrawable() instanceof BitmapDrawable);
        assertEquals(3, pager.getAdapter().getCount());
    }
}
