/*
 * Shows favourite stories in a RecyclerView. Each FavStory row gets its title and an image that
 * Glide loads from the stored image string, in the story_fragment_singlerow layout that
 * StoryAdaptor also uses. The constructor keeps the context that Glide needs and keeps the list by
 * reference.
 */
package com.quadatia.motivationapp.Adaptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadatia.motivationapp.Data.FavStory;
import com.quadatia.motivationapp.R;

import java.util.List;

public class FavStoryAdaptor extends RecyclerView.Adapter<FavStoryAdaptor.MyVwHolder> {

    private Context context;
    private List<FavStory> data;


    public FavStoryAdaptor(Context context, List<FavStory> data) {
        this.context = context;
        this.data = data;

    }

    @NonNull
    @Override
    public MyVwHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.story_fragment_singlerow, parent, false);

        return new FavStoryAdaptor.MyVwHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyVwHolder holder, int position) {

        holder.textView.setText(data.get(position).getTittle());

        String image = data.get(position).getImage();
        // Glide ties the request to the stored context and loads into the holder's ImageView. A
        // new load into the same view replaces the earlier request, so a reused row does not end
        // up with the previous story's image.
        Glide.with(context).load(image).into(holder.imageViewIcon);


    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyVwHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView imageViewIcon;

        public MyVwHolder(@NonNull View view) {
            super(view);
            textView = view.findViewById(R.id.story_title);
            imageViewIcon = view.findViewById(R.id.image_story);


        }
    }
}
