/*
 * Pages through image quotes in a ViewPager; each page shows a Glide-loaded bitmap, a share button
 * and a like button with a live like count. Likes live in Firebase Realtime Database under
 * likes/<quote id>/<user uid>. instantiateItem attaches one value listener per page and stores it
 * in the page view's tag, and destroyItem reads that tag to detach it, so the two must stay
 * paired. mDatabaseRef is set inside instantiateItem, so destroyItem relies on a page having been
 * created first. Sharing writes the shown bitmap to a PNG file and sends it through a FileProvider
 * content URI.
 */
package com.quadatia.motivationapp.Adaptor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quadatia.motivationapp.Data.ImageQuotes;
import com.quadatia.motivationapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageAdaptor extends PagerAdapter {
    private Context context;
    private List<ImageQuotes> data;
    private LayoutInflater layoutInflater;
    /**
     * user and uid are refreshed from the signed-in Firebase user each time a page is created;
     * listeners made for earlier pages read uid when they fire.
     */
    FirebaseUser user;
    private String uid;
    private DatabaseReference mDatabaseRef;
    private FirebaseAuth firebaseAuth;


    public ImageAdaptor(Context context, List<ImageQuotes> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so a page matches its key only
        // when they are the same view.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem and the like listener kept in its tag.
        container.removeView((View) object);
        // The position must index the same quote it did when the page was created. The listener
        // removed here is the one that addValueEventListener returned and instantiateItem stored
        // in the tag.
        mDatabaseRef.child(data.get(position).getId()).removeEventListener((ValueEventListener) ((View) object).getTag());
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.imagefragment_singlerow, container, false);
        final ImageView myImage = view.findViewById(R.id.image_card_fragment);

        String image = data.get(position).getImage();

        // Loading as a Bitmap leaves a BitmapDrawable in the ImageView, which shareImage requires.
        Glide.with(context)
                .asBitmap()
                .load(image)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        myImage.setImageBitmap(resource);
                        // Returning false lets Glide still finish the request into myImage as
                        // usual.
                        return false;
                    }
                })
                .into(myImage);


        ImageView shareBtn = view.findViewById(R.id.shareImag);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(myImage);
            }
        });


        final ImageView like = view.findViewById(R.id.likebtn);
        final TextView likeText = view.findViewById(R.id.textcount);

        mDatabaseRef = FirebaseDatabase.getInstance().getReference().child("likes");


        user = FirebaseAuth.getInstance().getCurrentUser();
        // getCurrentUser returns null when nobody is signed in, so every page needs a signed-in
        // user.
        uid = user.getUid();


        // Each child under the quote id is one like, stored as key uid with value uid; the child
        // count is the number of likes. The page keeps the listener so destroyItem can remove it.
        view.setTag(mDatabaseRef.child(data.get(position).getId()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Example: children {u1: u1, u2: u2} give a count of 2; if uid is u2, the loop
                // finds its value and switches to the selected heart.
                long count = dataSnapshot.getChildrenCount();
                likeText.setText(String.valueOf(count));

                // The icon is reset first, so a like removed elsewhere clears the selected state
                // on the next update.
                like.setImageResource(R.drawable.ic_fav);

                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    if (child.getValue().equals(uid)) {
                        like.setImageResource(R.drawable.ic_fav_selected);
                        break;
                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        }));


        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Reads only this user's child, once, to decide the toggle. If it is present the
                // like is removed; if it is absent, uid is stored under key uid. The page's value
                // listener then redraws the count and icon from the new data.
                mDatabaseRef.child(data.get(position).getId()).child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            mDatabaseRef.child(data.get(position).getId()).child(uid).removeValue();
                            like.setImageResource(R.drawable.ic_fav);


                            //delete from firebase..
                        } else {
                            mDatabaseRef.child(data.get(position).getId()).child(uid).setValue(uid);
                            like.setImageResource(R.drawable.ic_fav_selected);

                            //like is add to firebase
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

                Toast.makeText(context, "click", Toast.LENGTH_LONG).show();

            }
        });


        // Adds the page at index 0 and returns the view itself, which is the key that
        // isViewFromObject and destroyItem expect.
        container.addView(view, 0);
        return view;
    }


    /**
     * Shares the loaded bitmap; until the image has loaded, or when it failed, there is none and
     * nothing is shared.
     */
    private void shareImage(ImageView imageView) {
        if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        // The URI points to a PNG copy of the shown bitmap; it is null if writing the file failed.
        Uri bmpUri = getLocalBitmapUri(((BitmapDrawable) imageView.getDrawable()).getBitmap());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.setType("image/*");
        // Lets the app picked in the chooser read the FileProvider URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        context.startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
    }

    private Uri getLocalBitmapUri(Bitmap bmp) {

        Uri bmpUri = null;
        try {
            // Each share writes a new file into the app's external Pictures folder. The name uses
            // the current time in milliseconds, so shares do not overwrite each other.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "share_image_" + System.currentTimeMillis() + ".png");

            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

            // The authority is the package name plus .provider, and it must match a declared
            // FileProvider whose paths cover this folder.
            bmpUri = FileProvider.getUriForFile(
                    context, context.getApplicationContext().getPackageName() + ".provider", file);

        } catch (IOException e) {
            // On an IOException the stack trace is printed and null is returned as the stream URI.
            e.printStackTrace();
        }

        return bmpUri;
    }
}
