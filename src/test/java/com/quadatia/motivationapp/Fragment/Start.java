package com.quadatia.motivationapp.Fragment;

import android.support.v4.view.ViewPager;

import com.quadatia.motivationapp.BottomActivity;
import com.quadatia.motivationapp.Data.ImageQuotes;
import com.quadatia.motivationapp.Host;
import com.quadatia.motivationapp.R;
import com.quadatia.motivationapp.Rest.ApiClint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the content stand-in, launches BottomActivity under Robolectric, waits
 * until its Quotes screen has loaded and prints what it shows. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        BottomActivity activity = Host.launch();
        final Quotes quotes = (Quotes) activity.getSupportFragmentManager().findFragmentById(R.id.container_b);
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPage);
        // Until the pager has an adapter, getAdapter() is null and the count below would throw, so
        // wait for it first.
        Host.waitFor(() -> pager.getAdapter() != null);
        System.out.println("BottomActivity started; Quotes screen loaded from " + ApiClint.BASE_URL);
        // getCurrentItem() counts from zero, so the first page prints as page 0.
        System.out.println(pager.getAdapter().getCount() + " image quotes in the pager, page "
                + pager.getCurrentItem() + " shown:");
        for (ImageQuotes quote : quotes.data) {
            System.out.println("  " + quote.getId() + "  " + quote.getImage());
        }
    }
}
