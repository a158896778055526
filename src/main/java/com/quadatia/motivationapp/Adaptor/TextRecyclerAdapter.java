/*
 * Shows text quotes in a RecyclerView, with a share control, a like control and a live like count
 * on each row. Likes are kept in Firebase Realtime Database under likeText/<quote id>/<user uid>,
 * with the uid as the value. Each bound holder keeps one value listener on its quote, stored in
 * the holder so that a rebind can detach the previous one. The database reference and uid are set
 * in onCreateViewHolder, which runs before a holder is bound. A tap on the like button toggles the
 * user's child, and the listener redraws the count and icon.
 */
package com.quadatia.motivationapp.Adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quadatia.motivationapp.Data.TextQuotes;
import com.quadatia.motivationapp.R;

import java.util.List;

public class TextRecyclerAdapter extends RecyclerView.Adapter<TextRecyclerAdapter.MyVwHolder> {

    private Context mContext;
    private List<TextQuotes> data;
    private String uid;
    private DatabaseReference mDatabaseRef;
    private FirebaseAuth firebaseAuth;
    FirebaseUser user;


    public TextRecyclerAdapter(Context context, List<TextQuotes> data) {
        this.mContext = context;
        this.data = data;

    }


    @NonNull
    @Override
    public MyVwHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.textfragment_singlerow, parent, false);

        // This is reassigned each time a holder is created, always to the same likeText path.
        mDatabaseRef = FirebaseDatabase.getInstance().getReference().child("likeText");

        user = FirebaseAuth.getInstance().getCurrentUser();
        // This needs a signed-in user, since getCurrentUser returns null when nobody is signed in.
        uid = user.getUid();

        return new MyVwHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyVwHolder myVwHolder, final int position) {

        myVwHolder.textView.setText(data.get(position).getText());
        myVwHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        myVwHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                myVwHolder.textView.setText(data.get(position).getText());
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares the quote as plain text through the system chooser.
                shareIntent.putExtra(Intent.EXTRA_TEXT, data.get(position).getText());
                mContext.startActivity(Intent.createChooser(shareIntent, "Share"));

            }
        });

        // The holder keeps its listener, and a rebind removes the one for the quote it showed
        // before.
        if (myVwHolder.likes != null) {
            // Without this step, a recycled holder would go on updating its row from the old quote
            // as well as from the new one.
            myVwHolder.likesRef.removeEventListener(myVwHolder.likes);
        }
        myVwHolder.likesRef = mDatabaseRef.child(data.get(position).getId());
        myVwHolder.likes = myVwHolder.likesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                Log.e("TAGLIKES", dataSnapshot.getChildrenCount() + "");

                // Example: two children under the quote id give 2; if one of them holds this
                // user's uid, the loop switches to the selected icon and stops.
                long likeCount = dataSnapshot.getChildrenCount();


                myVwHolder.txtLikecount.setText(String.valueOf(likeCount));

                // The icon is reset before the scan, so an unlike made on another device shows.
                myVwHolder.like.setImageResource(R.drawable.liketext);

                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    if(child.getValue().equals(uid)){
                        myVwHolder.like.setImageResource(R.drawable.liketxtselect);
                        break;}

                }


            }


            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        // A view keeps one click listener, so this one replaces the empty listener set above.
        myVwHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A one-time read of this user's child: if it is present the like is removed,
                // otherwise uid is stored under key uid. The icon changes at once here, and the
                // holder's value listener then updates the count.
                mDatabaseRef.child(data.get(position).getId()).child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            mDatabaseRef.child(data.get(position).getId()).child(uid).removeValue();
                            myVwHolder.like.setImageResource(R.drawable.liketext);


                            //delete from firebase..
                        } else {
                            mDatabaseRef.child(data.get(position).getId()).child(uid).setValue(uid);
                            myVwHolder.like.setImageResource(R.drawable.liketxtselect);

                            //like is add to firebase
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyVwHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView txtLikecount;
        ImageView like;
        ImageView share;
        /**
         * likesRef and likes are null until the first bind; after that they name the quote and the
         * listener currently attached.
         */
        DatabaseReference likesRef;
        ValueEventListener likes;

        public MyVwHolder(@NonNull View view) {
            super(view);


            txtLikecount = view.findViewById(R.id.textViewCount);
            textView = view.findViewById(R.id.txtView_forFragment);
            like = view.findViewById(R.id.likeText);
            share = view.findViewById(R.id.shareText);

        }
    }
}
