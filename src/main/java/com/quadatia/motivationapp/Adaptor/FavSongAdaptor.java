/*
 * Lists favourite songs in a RecyclerView, one row per FavSong showing only its title in the
 * musicfrag_singlerow layout that MusicAdaptor also uses; rows have no click handling.
 */
package com.quadatia.motivationapp.Adaptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadatia.motivationapp.Data.FavSong;
import com.quadatia.motivationapp.R;

import java.util.List;

public class FavSongAdaptor extends RecyclerView.Adapter<FavSongAdaptor.MyVwHolder> {

    private Context context;
    private List<FavSong> data;

    public FavSongAdaptor(Context context,List<FavSong> data){

        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyVwHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.musicfrag_singlerow, parent, false);

        return new MyVwHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyVwHolder holder, int position) {

        // The list is kept by reference, so a change to the caller's list shows only once the
        // adapter is notified and rebinds.
        holder.textView.setText(data.get(position).getTitle());

    }

    @Override
    public int getItemCount() {
        // The row count follows the stored list, so an empty list shows no rows.
        return data.size();
    }

    public static class MyVwHolder extends RecyclerView.ViewHolder {

        //txtmusictitle
        TextView textView;

        public MyVwHolder(@NonNull View view) {
            super(view);

            // The holder looks up the title view once, so each bind can skip findViewById.
            textView = view.findViewById(R.id.txtmusictitle);

        }
    }
}
