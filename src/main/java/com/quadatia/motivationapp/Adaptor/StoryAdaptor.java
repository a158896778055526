/*
 * Lists stories in a RecyclerView, each with a title and a Glide-loaded image. A tap opens
 * StoryTelling in BottomActivity's container_b with the story's fields in its arguments. The
 * public data list is what the rows show, while datafull is a separate copy taken at construction.
 */
package com.quadatia.motivationapp.Adaptor;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quadatia.motivationapp.BottomActivity;
import com.quadatia.motivationapp.Data.StoryPojo;
import com.quadatia.motivationapp.Fragment.StoryTelling;
import com.quadatia.motivationapp.R;

import java.util.ArrayList;
import java.util.List;

public class StoryAdaptor extends RecyclerView.Adapter<StoryAdaptor.MyVwHolder> {

    private Context mContext;

    public List<StoryPojo> data;
    /**
     * new ArrayList copies the element references, so later additions to or removals from data
     * leave datafull holding the original stories.
     */
    List<StoryPojo> datafull;
    private StoryTelling storyTelling;

    public StoryAdaptor(Context context, List<StoryPojo> data) {
        this.mContext = context;
        this.data = data;
        datafull = new ArrayList<>(data);

    }

    @NonNull
    @Override
    public MyVwHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.story_fragment_singlerow, parent, false);

        return new MyVwHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyVwHolder holder, final int position) {

        holder.textView.setText(data.get(position).getTitle());

        String image = data.get(position).getImage();
        // Glide loads through mContext and replaces any earlier request on a reused row's
        // ImageView.
        Glide.with(mContext).load(image).into(holder.imageViewIcon);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext,"click",Toast.LENGTH_LONG).show();
                Bundle bundle = new Bundle();
                // The bundle keys are title, des for the description, Image for the image string
                // and dta for the id; the receiving fragment must read these exact keys.
                bundle.putString("title",data.get(position).getTitle());
                bundle.putString("des",data.get(position).getDescription());
                bundle.putString("Image",data.get(position).getImage());
                bundle.putString("dta",data.get(position).getId());

                // The row must live in a BottomActivity, or this cast throws ClassCastException.
                BottomActivity activity = (BottomActivity)view.getContext();
                storyTelling = new StoryTelling();
                storyTelling.setArguments(bundle);
                // The story fragment replaces the list in container_b and goes on the back stack,
                // so Back returns to the list.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_b,storyTelling)
                        .addToBackStack(null).commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public static  class MyVwHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView imageViewIcon;

        public MyVwHolder(@NonNull View view) {
            super(view);
            textView = view.findViewById(R.id.story_title);
            imageViewIcon = view.findViewById(R.id.image_story);
        }
    }

}
