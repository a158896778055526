/*
 * Shows two lists for the signed-in user: favourite stories in a two-column grid and favourite
 * tracks in a single column. onCreateView looks up the current user's uid, then starts one-shot
 * reads of FavStory/<uid> and FavSong/<uid>. Each callback sets its layout manager and an adapter
 * built by values, which turns every child of the snapshot into the given model class. The two
 * reads complete independently, so either list may appear first, and later database changes show
 * only when the view is created again.
 */
package com.quadatia.motivationapp.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quadatia.motivationapp.Adaptor.FavSongAdaptor;
import com.quadatia.motivationapp.Adaptor.FavStoryAdaptor;
import com.quadatia.motivationapp.Data.FavSong;
import com.quadatia.motivationapp.Data.FavStory;
import com.quadatia.motivationapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in user's favourite stories and tracks, as StoryTelling and MusicPlayer store
 * them under FavStory/<uid> and FavSong/<uid>; read once when the screen opens.
 */
public class Favourite extends Fragment {
    RecyclerView storyRecyclerView;
    RecyclerView songRecyclerView;
    private DatabaseReference mDatabaseRef;
    FirebaseUser user;
    private String uid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favourite_layout, container, false);
        storyRecyclerView = view.findViewById(R.id.my_recycler_view_for_favstory);
        songRecyclerView = view.findViewById(R.id.my_recycler_view_for_favsong);
        mDatabaseRef = FirebaseDatabase.getInstance().getReference();
        user = FirebaseAuth.getInstance().getCurrentUser();
        // getCurrentUser() returns null when nobody is signed in, so this screen needs a signed-in
        // user before it opens.
        uid = user.getUid();

        mDatabaseRef.child("FavStory").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The layout manager is set only when the data arrives, so until then the
                // RecyclerView has none and draws nothing.
                storyRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                storyRecyclerView.setAdapter(new FavStoryAdaptor(getContext(), values(dataSnapshot, FavStory.class)));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        mDatabaseRef.child("FavSong").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Tracks use a single vertical column, unlike the two-column story grid above.
                songRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                songRecyclerView.setAdapter(new FavSongAdaptor(getContext(), values(dataSnapshot, FavSong.class)));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        return view;
    }

    /**
     * Keeps the snapshot's child order, which for a Realtime Database value read is key order; a
     * missing or empty node has no children and yields an empty list. Notification also uses it.
     */
    static <T> List<T> values(DataSnapshot dataSnapshot, Class<T> type) {
        List<T> data = new ArrayList<>();
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            data.add(child.getValue(type));
        }
        return data;
    }
}
