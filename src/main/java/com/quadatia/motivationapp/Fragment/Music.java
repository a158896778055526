/*
 * Fetches the music track list over the REST service with Retrofit and shows a progress dialog
 * until the call returns. A successful body is kept in the static data list and bound to a
 * vertical RecyclerView through MusicAdaptor. MusicPlayer reads Music.data by index, so that list
 * must hold a response before the player screen opens.
 */
package com.quadatia.motivationapp.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadatia.motivationapp.Adaptor.MusicAdaptor;
import com.quadatia.motivationapp.Data.MusicPojo;
import com.quadatia.motivationapp.R;
import com.quadatia.motivationapp.Rest.ApiClint;
import com.quadatia.motivationapp.Rest.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Music extends Fragment {
    RecyclerView recyclerView;
    /**
     * Static, so the player can read the same list by position. It keeps the last successful body
     * after this view is gone, and each new fetch replaces it.
     */
    public static List<MusicPojo>data;
    MusicAdaptor musicAdaptor;
    ProgressDialog progressDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_fragment,container,false);
        recyclerView=view.findViewById(R.id.my_recycler_view_for_music);
        ApiInterface apiInterface= ApiClint.getClient().create(ApiInterface.class);
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        Call<List<MusicPojo>>call=apiInterface.getMusic();
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so views can be touched inside them.
        call.enqueue(new Callback<List<MusicPojo>>() {
            @Override
            public void onResponse(Call<List<MusicPojo>> call, Response<List<MusicPojo>> response) {
                progressDialog.dismiss();
                // An unsuccessful HTTP response has no body; it is not stored and no list is shown.
                if (response.body() == null) {
                    return;
                }
                data=response.body();
                // The layout manager and adapter are set only once data arrives, so a new adapter
                // is built on every view creation.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setHasFixedSize(true);
                musicAdaptor=new MusicAdaptor(getContext(),data);
                recyclerView.setAdapter(musicAdaptor);
            }

            // On failure the progress dialog is dismissed and no list is shown.
            @Override
            public void onFailure(Call<List<MusicPojo>> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
        return view;
    }
}
