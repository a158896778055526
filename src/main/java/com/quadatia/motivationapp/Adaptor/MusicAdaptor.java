/*
 * Lists songs by title in a RecyclerView. A tap on a row opens the MusicPlayer fragment in
 * BottomActivity's container_b, passing only the row's position and not the song itself. Each tap
 * also shows a progress dialog and a toast around the fragment transaction.
 */
package com.quadatia.motivationapp.Adaptor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quadatia.motivationapp.BottomActivity;
import com.quadatia.motivationapp.Data.MusicPojo;
import com.quadatia.motivationapp.Fragment.MusicPlayer;
import com.quadatia.motivationapp.R;

import java.util.List;

public class MusicAdaptor extends RecyclerView.Adapter<MusicAdaptor.MyVwHolder> {

    private Context mCont;
    private List<MusicPojo> data;
    private ProgressDialog progressDialog;
    private MusicPlayer musicPlayer;

    public MusicAdaptor(Context Cont, List<MusicPojo> data) {

        this.mCont = Cont;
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
    public void onBindViewHolder(@NonNull MyVwHolder holder, final int position) {

        holder.textView.setText(data.get(position).getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is created on each tap and dismissed in the same click, right after
                // commit(), which only schedules the transaction.
                progressDialog = new ProgressDialog(mCont);
                progressDialog.setMessage("Loading please wait...");
                progressDialog.show();

                Toast.makeText(mCont,"click",Toast.LENGTH_LONG).show();
                Bundle bundle = new Bundle();
                // The key data carries the adapter position; tapping the third row, for example,
                // passes 2.
                bundle.putInt("data",position);

                // The cast needs the row's context to be a BottomActivity. Rows are inflated with
                // the parent's context, so the list must sit in that activity.
                BottomActivity activity = (BottomActivity)view.getContext();
                musicPlayer = new MusicPlayer();
                musicPlayer.setArguments(bundle);
                // replace swaps out whatever is in container_b, and addToBackStack lets Back
                // return to the list.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_b,musicPlayer)
                        .addToBackStack(null).commit();

                progressDialog.dismiss();


            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyVwHolder extends RecyclerView.ViewHolder {

        //txtmusictitle
        TextView textView;

        public MyVwHolder(@NonNull View view) {
            super(view);

            textView = view.findViewById(R.id.txtmusictitle);

        }
    }
}
