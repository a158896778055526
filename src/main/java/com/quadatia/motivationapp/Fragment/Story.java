/*
 * Loads the story list over the REST service and shows it two per row in a grid through
 * StoryAdaptor, with a progress dialog while the call runs. The static data list is reset to empty
 * each time the view is built and replaced by a successful body. StoryTelling reads Story.data
 * when it is constructed.
 */
package com.quadatia.motivationapp.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadatia.motivationapp.Adaptor.StoryAdaptor;
import com.quadatia.motivationapp.Data.StoryPojo;
import com.quadatia.motivationapp.R;
import com.quadatia.motivationapp.Rest.ApiClint;
import com.quadatia.motivationapp.Rest.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Story extends Fragment {
    private StoryAdaptor adapter;
    public RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Set to an empty list when the view is created, then replaced by the body of a successful
     * response.
     */
    public static List<StoryPojo> data;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.story_frag,container,false);
        recyclerView = view.findViewById(R.id.my_recycler_view_for_Story);
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        // Reset before the request, so until a body arrives, or if none does, readers of
        // Story.data see an empty list rather than the previous one.
        data=new ArrayList<>();

        // Called after the dialog is shown, since both callbacks dismiss it.
        getStoryList();
        return view;
    }
    private void getStoryList(){
        ApiInterface apiInterface= ApiClint.getClient().create(ApiInterface.class);
        Call<List<StoryPojo>>call=apiInterface.getStory();
        call.enqueue(new Callback<List<StoryPojo>>() {
            @Override
            public void onResponse(Call<List<StoryPojo>> call, Response<List<StoryPojo>> response) {
                progressDialog.dismiss();
                // A bodyless response keeps data as the empty list set at view creation.
                if (response.body() == null) {
                    return;
                }
                data = response.body();
                // With a span count of 2, items fill two per row, so 5 stories take 3 rows with
                // one item in the last.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
                recyclerView.setHasFixedSize(true);
                StoryAdaptor storyAdaptor=new StoryAdaptor(getContext(), data);
                recyclerView.setAdapter(storyAdaptor);
            }

            @Override
            public void onFailure(Call<List<StoryPojo>> call, Throwable t) {
                progressDialog.dismiss();
                // String.valueOf, as Log.d throws on a null message, which a throwable may carry.
                Log.d("Error",String.valueOf(t.getMessage()));
            }
        });
    }
}
