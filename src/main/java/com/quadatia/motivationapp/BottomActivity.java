/*
 * Shows the app's main screen and keeps one section fragment at a time in the container_b view,
 * swapping it whenever a bottom-bar item is selected. onCreate wires the navigation listener,
 * which maps each of the five menu ids to a fresh fragment through loadFragment. It adds Quotes
 * only on a first start: after a recreation savedInstanceState is non-null and the fragment
 * manager restores the section that was showing, which a second Quotes would replace.
 */
package com.quadatia.motivationapp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.quadatia.motivationapp.Fragment.Favourite;
import com.quadatia.motivationapp.Fragment.Music;
import com.quadatia.motivationapp.Fragment.Notification;
import com.quadatia.motivationapp.Fragment.Quotes;
import com.quadatia.motivationapp.Fragment.Story;

/**
 * The launcher: hosts the sections in container_b and switches between them with the bottom
 * navigation bar; Quotes shows first.
 */
public class BottomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_quotes:
                        return loadFragment(new Quotes());
                    case R.id.navigation_story:
                        return loadFragment(new Story());
                    case R.id.navigation_music:
                        return loadFragment(new Music());
                    case R.id.navigation_favourite:
                        return loadFragment(new Favourite());
                    case R.id.navigation_notification:
                        return loadFragment(new Notification());
                }
                // An unknown item id returns false, so the bar does not mark that item as selected
                // and the shown fragment stays.
                return false;
            }
        });
        if (savedInstanceState == null) {
            loadFragment(new Quotes());
        }
    }

    /**
     * Replaces whatever sits in container_b without adding a back-stack entry, so Back leaves the
     * activity rather than stepping through sections. It returns true so that the listener marks
     * the tapped item as selected.
     */
    private boolean loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container_b, fragment).commit();
        return true;
    }
}
