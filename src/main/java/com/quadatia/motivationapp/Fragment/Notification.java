/*
 * Reads the Notification node once when its view is created and lists each child's title and
 * message in a single-column RecyclerView. The snapshot is turned into DownloadingNotification
 * objects through Favourite.values, so rows follow the children's key order. No listener stays
 * attached, so notifications written afterwards show only when the screen is opened again.
 */
package com.quadatia.motivationapp.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quadatia.motivationapp.Adaptor.NotificationAdaptore;
import com.quadatia.motivationapp.Data.DownloadingNotification;
import com.quadatia.motivationapp.R;

/**
 * Lists the notifications that the server side writes under the database's Notification node,
 * one child each; read once when the screen opens.
 */
public class Notification extends Fragment {
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_layout, container, false);
        recyclerView = view.findViewById(R.id.my_recycler_view_for_notification);
        // A single-value listener delivers one snapshot and then removes itself.
        FirebaseDatabase.getInstance().getReference("Notification").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The layout manager is set here rather than in onCreateView, so the list has no
                // layout and stays empty until the read completes.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new NotificationAdaptore(getContext(),
                        Favourite.values(dataSnapshot, DownloadingNotification.class)));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        return view;
    }
}
