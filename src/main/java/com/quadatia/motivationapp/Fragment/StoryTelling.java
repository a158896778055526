/*
 * Shows one story whose title and description come from the fragment arguments, and lets the user
 * mark it as a favourite in Firebase under FavStory/<uid>/<key>. A single read on creation sets
 * the heart icon. Each tap on that image does another read, then removes the entry or writes a
 * FavStory with the title, description and image. Story.data is captured at construction and its
 * size read here, so it must be non-null, which holds once a Story view has been created.
 */
package com.quadatia.motivationapp.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quadatia.motivationapp.Data.FavStory;
import com.quadatia.motivationapp.Data.StoryPojo;
import com.quadatia.motivationapp.R;

import java.util.List;

public class StoryTelling extends Fragment {
    private DatabaseReference mDatabaseRef;
    private FirebaseAuth firebaseAuth;
    private boolean datasave=false;
    FirebaseUser user;
    private String uid;
    List<StoryPojo> list= Story.data;
    ImageView imageView;
    TextView tittle;
    TextView description;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_story_talling,container,false);
        tittle=view.findViewById(R.id.txtStoryTitle);
        description=view.findViewById(R.id.storyTalling);
        imageView=view.findViewById(R.id.imgsong);
        int i=list.size();
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("FavStory");
        user = FirebaseAuth.getInstance().getCurrentUser();
        // The current user must be signed in, since its uid scopes every favourite path.
        uid=user.getUid();

        Bundle bundle=getArguments();
        // Each argument is read through toString(), so "dta", "Image", "title" and "des" must all
        // be present; Bundle.get returns null for a missing key and the call then throws.
        String data=bundle.get("dta").toString();
        final String image=bundle.get("Image").toString();
        final String title=bundle.get("title").toString();
        // The title as a database key, where '.', '#', '$', '[' and ']' become '_'.
        final String key=title.replaceAll("[.#$\\[\\]]", "_");
        final String des=bundle.get("des").toString();
        tittle.setText(title);
        description.setText(des);
        // One FavStory per view, refilled at each tap so the write carries this story's values.
        final FavStory story=new FavStory();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                story.setTittle(title);
                story.setDes(des);
                story.setImage(image);
                mDatabaseRef.child(uid).child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // A read-then-write toggle: an existing entry is removed and a missing one
                        // written, so each completed tap flips the state. Two quick taps can both
                        // read the same state.
                        if (dataSnapshot.exists()){
                            mDatabaseRef.child(uid).child(key).removeValue();
                            // fav_big marks not favourite and ic_fav_selectedbig marks favourite,
                            // matching the initial read below.
                            imageView.setImageResource(R.drawable.fav_big);
                            Toast.makeText(getActivity(), "remove", Toast.LENGTH_LONG).show();
                        }
                        else{
                            mDatabaseRef.child(uid).child(key).setValue(story);
                            imageView.setImageResource(R.drawable.ic_fav_selectedbig);
                            Toast.makeText(getActivity(), "uplod", Toast.LENGTH_LONG).show();
                        }
                    }

                    // A cancelled read changes neither the icon nor the database.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        });
        // Until this read returns, the icon stays as inflated.
        mDatabaseRef.child(uid).child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    imageView.setImageResource(R.drawable.ic_fav_selectedbig);
                }
                else {
                    imageView.setImageResource(R.drawable.fav_big);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        return view;
    }
}
