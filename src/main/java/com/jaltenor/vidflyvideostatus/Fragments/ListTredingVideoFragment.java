package com.jaltenor.vidflyvideostatus.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnykov.fab.FloatingActionButton;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Adapters.PaginationScrollListener;
import com.jaltenor.vidflyvideostatus.Adapters.VideosPaginationAdapter;
import com.jaltenor.vidflyvideostatus.Models.Videos;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Services.RetrofitVideoApiBaseUrl;
import com.jaltenor.vidflyvideostatus.Services.VideoService;
import com.jaltenor.vidflyvideostatus.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ListTredingVideoFragment extends Fragment {
    public static final String TYPE_NAME = "categoryname";
    public String requesttype;
    VideosPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;

    FloatingActionButton fab;
    int totalResults,pageCount;
    Context mContext;
    RecyclerView rv;
    LinearLayout progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;

    LinearLayout layoutError;

    Button btnReload;
    FrameLayout videosframelayout;


    private static final String TAG = "MainActivity";

    public  VideoService videoService;

    public boolean isLoading = false;
    public boolean isLastPage = false;
    public int TOTAL_PAGES=14;
    public int currentPage = PAGE_START;
    public static final int PAGE_START = 1;
    List<VideosResult> results=new ArrayList<>();


    /**
     * Creates the fragment with the category name stored in its arguments. onCreateView reads it
     * back under TYPE_NAME.
     */
    public static ListTredingVideoFragment newInstance(String categorynme) {

        ListTredingVideoFragment trendingvideosfragment = new ListTredingVideoFragment();
        // Supply the category name as an argument.
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, categorynme);
        trendingvideosfragment.setArguments(args);
        return trendingvideosfragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_status, container, false);
        // Falls back to "popularstatus" when the arguments hold no category name. getArguments()
        // is non-null only when the fragment was built through newInstance.
        requesttype = getArguments().getString(TYPE_NAME, "popularstatus");
        TextView mPageNumberLabel = (TextView)view.findViewById(R.id.page_number_label);
        currentPage = PAGE_START;
        videosframelayout=(FrameLayout)view.findViewById(R.id.videosframelayout);
        btnReload=(Button)view.findViewById(R.id.btnReload);
        layoutError=(LinearLayout) view.findViewById(R.id.layoutError);
        layoutError.setVisibility(View.GONE);
        rv = (RecyclerView) view.findViewById(R.id.main_recycler);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);

        progressBar = (LinearLayout) view.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        btnRetry = (Button) view.findViewById(R.id.error_btn_retry);
        txtError = (TextView) view.findViewById(R.id.error_txt_cause);

        adapter = new VideosPaginationAdapter(getActivity());
        // mContext is never assigned in this class, so the layout manager is created with a null
        // context.
        linearLayoutManager = new LinearLayoutManager(mContext);

        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag is raised and the page is advanced before the request is sent, because
                // callPageApi reads currentPage when it builds the call.
                isLoading = true;
                currentPage += 1;

                loadNextPage();
            }
            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

        });
        fab.attachToRecyclerView(rv);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The FAB is hidden only when item 0 is fully visible and shown only at position
                // 10. Positions in between leave it as it was.
                int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    //Hide the FAB
                    fab.hide();
                }
                if (firstVisibleItemPosition == 10) {

                    //Show the FAB
                    fab.show();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show an ad, then scroll to position 0 and hide the FAB
                Utils.showInterstitialAds(getContext());
                fab.hide();
                // Hiding the FAB first keeps it from showing during the scroll back to the top,
                // which passes position 10.
                rv.smoothScrollToPosition(0);
            }
        });

        videoService = RetrofitVideoApiBaseUrl.getClient().create(VideoService.class);
        loadFirstPage();

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadpage();
            }
        });
        return view;
    }

    /**
     * performs a Retrofit call to the trending videos API.
     * same API call for Pagination.
     * As {@link #currentPage} will be incremented
     * by the {@link PaginationScrollListener} to load next page.
     */
    private void loadFirstPage() {
        // Every page load shares this one call and sends the current value of currentPage, so the
        // page requested depends on what the scroll listener has already set.
        callPageApi().enqueue(new Callback<Videos>() {
            @Override
            public void onResponse(Call<Videos> call, Response<Videos> response) {
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // A reload after a failed next page arrives here with isLoading still set.
                isLoading = false;
                // Got data. Send it to adapter
                totalResults=fetchTotalResults(response);

                // The page count comes from the total result count with integer division, rounded
                // up. For example, 45 results give 45/10 = 4, then 5 pages. An exact multiple
                // such as 40 gives 4.
                pageCount=totalResults/10;

                if (totalResults % 10 != 0) pageCount=pageCount+1;
                results = fetchResults(response);
                progressBar.setVisibility(View.GONE);

                adapter.addAll(results);

                // The computed page count is written to a static field on MainActivity, so every
                // fragment that loads a first page overwrites the value the others wrote.
                MainActivity.Total_Pages=pageCount;
                // The footer shows only while more pages remain.
                if (currentPage < pageCount) {
                    adapter.addLoadingFooter();

                } else isLastPage = true;

            }

            @Override
            public void onFailure(Call<Videos> call, Throwable t) {
                videosframelayout.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }

        });



    }
    /**
     * Restores the list container, hides the error view and repeats the first-page request for the
     * current value of currentPage.
     */
    public void reloadpage() {
        videosframelayout.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        loadFirstPage();
    }

    /**
     * Extracts the list of results from the response.
     */
    private List<VideosResult> fetchResults(Response<Videos> response) {
        // onResponse hands only successful responses on, so the body is set.
        return response.body().getResults();
    }
    private int fetchTotalResults(Response<Videos> response) {
        return response.body().getTotalResults();
    }


    private void loadNextPage() {
        callPageApi().enqueue(new Callback<Videos>() {
            @Override
            public void onResponse(Call<Videos> call, Response<Videos> response) {
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // The footer from the previous load is removed before the new items are appended,
                // so the list ends with at most one loading footer.
                adapter.removeLoadingFooter();
                // The scroll listener reads the loading flag through isLoading().
                isLoading = false;

                results= fetchResults(response);
                adapter.addAll(results);

                // This is an exact equality test against pageCount. Paging stops only when
                // currentPage lands exactly on pageCount, and pageCount is set only by the first-page
                // response.
                if (currentPage != pageCount) {
                    adapter.addLoadingFooter();
                }
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<Videos> call, Throwable t) {
                t.printStackTrace();
                // The footer goes; isLoading stays set, so scrolling asks for nothing more until
                // reload asks for this page again through loadFirstPage.
                adapter.removeLoadingFooter();
                layoutError.setVisibility(View.VISIBLE);
            }
        });
    }

    private Call<Videos> callPageApi() {
        return videoService.getTredingVideos(
                "YOUR_API_KEY",currentPage

        );

    }

}
