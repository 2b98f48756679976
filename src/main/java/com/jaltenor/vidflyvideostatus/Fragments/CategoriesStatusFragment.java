/*
 * Fetches the status category list through getStatusCategories when the view is created and shows
 * it in a single-column list, falling back to an error panel whose button retries. The view setup
 * in onCreateView must finish before loadData runs, because the asynchronous callback writes to
 * those views. On success, cat_list is filled and handed to a new StatusCategoryListAdapter; on
 * failure, the list is hidden and the error panel shown.
 */
package com.jaltenor.vidflyvideostatus.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.vidflyvideostatus.Adapters.StatusCategoryListAdapter;
import com.jaltenor.vidflyvideostatus.Models.Categorystatus;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Services.RetrofitVideoApiBaseUrl;
import com.jaltenor.vidflyvideostatus.Services.VideoService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CategoriesStatusFragment extends Fragment {


    /**
     * Sets an empty arguments Bundle; no argument is read back anywhere in this fragment.
     */
    public static CategoriesStatusFragment newInstance() {
        CategoriesStatusFragment fragment = new CategoriesStatusFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    static Context context;
    Button btnReload;
    LinearLayout layoutError;
    VideoService videoService;
    /**
     * Holds the categories from the latest successful response; each success overwrites it.
     */
    ArrayList<Categorystatus.CategoryResult> cat_list;
    RecyclerView topCatlistRv;
    LinearLayout progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_categories, container, false);
        topCatlistRv = view.findViewById(R.id.catlist_rv);
        // A span count of 1 makes this grid behave as a plain vertical list.
        topCatlistRv.setLayoutManager(new GridLayoutManager(getContext(), 1));
        topCatlistRv.setItemAnimator(new DefaultItemAnimator());

        btnReload = (Button) view.findViewById(R.id.btnReload);
        layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
        layoutError.setVisibility(View.GONE);

        progressBar = (LinearLayout) view.findViewById(R.id.main_progress);

        // Shown at the start and hidden only by a successful response.
        progressBar.setVisibility(View.VISIBLE);

        // The service proxy is built before loadData, which needs it to create the request.
        videoService = RetrofitVideoApiBaseUrl.getClient().create(VideoService.class);


        loadData();

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadpage();
            }
        });

        return view;
    }

    /**
     * A new Call per request is needed because a Retrofit Call cannot be enqueued twice, which is
     * what lets reloadpage retry.
     */
    private Call<Categorystatus> callCategoriesApi() {
        return videoService.getStatusCategories(
                "YOUR_API_KEY"



        );
    }

    public void loadData() {

        // On Android, Retrofit delivers this callback on the main thread, so the view changes
        // inside it are allowed.
        callCategoriesApi().enqueue(new Callback<Categorystatus>() {
            @Override
            public void onResponse(Call<Categorystatus> call, Response<Categorystatus> response) {
                // An unsuccessful status is turned into an HttpException and handled by onFailure,
                // keeping all errors on one path.
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // An HTTP error status has no body; it is handled as a failure above.
                cat_list = response.body().getCategoryResults();

                progressBar.setVisibility(View.GONE);
                topCatlistRv.setVisibility(View.VISIBLE);
                // A new adapter is attached on every success, replacing any earlier one.
                topCatlistRv.setAdapter(new StatusCategoryListAdapter(getContext(), cat_list));

            }

            @Override
            public void onFailure(Call<Categorystatus> call, Throwable t) {
                // Transport failures and HTTP error statuses land here.
                layoutError.setVisibility(View.VISIBLE);
                topCatlistRv.setVisibility(View.GONE);
                t.printStackTrace();

            }
        });

    }

    /**
     * Makes the list visible and hides the error panel, then fetches again; another failure hides
     * the list once more.
     */
    public void reloadpage() {
        topCatlistRv.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);

        loadData();
    }

}
