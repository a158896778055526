/*
 * Shows quotes in two modes: image quotes paged in a ViewPager and text quotes in a vertical
 * RecyclerView, with one button for each. Creating the view loads image quotes without touching
 * visibility, so the layout decides which view shows first. Each button swaps visibility and
 * icons, then issues a fresh request with a new progress dialog, and nothing is cached between
 * taps. The dialog is kept in one field, so a callback dismisses whichever dialog that field holds
 * when it returns.
 */
package com.quadatia.motivationapp.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadatia.motivationapp.Adaptor.ImageAdaptor;
import com.quadatia.motivationapp.Adaptor.TextRecyclerAdapter;
import com.quadatia.motivationapp.Data.ImageQuotes;
import com.quadatia.motivationapp.Data.TextQuotes;
import com.quadatia.motivationapp.R;
import com.quadatia.motivationapp.Rest.ApiClint;
import com.quadatia.motivationapp.Rest.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Quotes extends Fragment {
    ImageView imageView;
    ProgressDialog progressDialog;
    ImageAdaptor imageAdaptor;
    /**
     * The last image list received; each successful image fetch replaces it.
     */
    List<ImageQuotes>data;
    ViewPager viewPager;
    ImageView textbtn;
    TextRecyclerAdapter adapter;
    /**
     * The last text list received; each successful text fetch replaces it.
     */
    List<TextQuotes>textData;
    RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qoutes_layout,container,false);
        imageView=view.findViewById(R.id.imagebtn);
        viewPager=view.findViewById(R.id.viewPage);
        textbtn=view.findViewById(R.id.txtbtn);
        recyclerView = view.findViewById(R.id.my_recycler_view_for_textquotes);
        // Tapping text switches to the list and reloads it, even if the list is already shown.
        textbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getList();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImgList();
            }
        });
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        ApiInterface apiInterface= ApiClint.getClient().create(ApiInterface.class);
        Call<List<ImageQuotes>>call=apiInterface.getImageQuotes();
        call.enqueue(new Callback<List<ImageQuotes>>() {
            @Override
            public void onResponse(Call<List<ImageQuotes>> call, Response<List<ImageQuotes>> response) {
                progressDialog.dismiss();
                // An unsuccessful response has no body and leaves the pager as it was.
                if (response.body() == null) {
                    return;
                }
                data=response.body();
                // A new adapter is built for every successful response rather than the old one
                // being updated.
                imageAdaptor=new ImageAdaptor(getContext(),data);
                viewPager.setAdapter(imageAdaptor);
            }

            // On failure the dialog closes and the pager keeps its previous adapter, if it had one.
            @Override
            public void onFailure(Call<List<ImageQuotes>> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
        return view;
    }
    public void getList(){
        // Visibility flips before the request, so while the dialog is up the list shows its
        // previous content, or nothing.
        recyclerView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // textbt and imgbt mark text mode; getImgList sets the icons back to text and image.
        textbtn.setImageResource(R.drawable.textbt);
        imageView.setImageResource(R.drawable.imgbt);
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        ApiInterface apiInterface = ApiClint.getClient().create(ApiInterface.class);
        Call<List<TextQuotes> > call = apiInterface.getTextQuotes();
        call.enqueue(new Callback<List<TextQuotes>>() {
            @Override
            public void onResponse(Call<List<TextQuotes>> call, Response<List<TextQuotes>> response) {
                progressDialog.dismiss();
                // A bodyless response leaves the previous text list in place.
                if (response.body() == null) {
                    return;
                }
                textData= response.body();
                // The layout manager is set again on each load, alongside a new adapter.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setHasFixedSize(true);
                TextRecyclerAdapter adapter=new TextRecyclerAdapter(getContext(), textData);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<List<TextQuotes>> call, Throwable t) {
                // A failed call only closes the dialog, and the list keeps what it showed.
                progressDialog.dismiss();
            }
        });
    }
    public void getImgList(){
        // The mirror of getList: the pager shows, the list hides, and the icons return to text and
        // image before the images are fetched again.
        recyclerView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        textbtn.setImageResource(R.drawable.text);
        imageView.setImageResource(R.drawable.image);
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        ApiInterface apiInterface= ApiClint.getClient().create(ApiInterface.class);
        Call<List<ImageQuotes>>call=apiInterface.getImageQuotes();
        call.enqueue(new Callback<List<ImageQuotes>>() {
            @Override
            public void onResponse(Call<List<ImageQuotes>> call, Response<List<ImageQuotes>> response) {
                progressDialog.dismiss();
                // As at creation, a missing body keeps the pager's previous adapter.
                if (response.body() == null) {
                    return;
                }
                data=response.body();
                imageAdaptor=new ImageAdaptor(getContext(),data);
                viewPager.setAdapter(imageAdaptor);
            }

            @Override
            public void onFailure(Call<List<ImageQuotes>> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }
}
