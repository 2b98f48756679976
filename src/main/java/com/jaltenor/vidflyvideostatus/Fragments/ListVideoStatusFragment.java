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

/**
 * Shows a paged list of video statuses; each page is fetched with the same call, and the page
 * number is taken from currentPage when the call is built.
 */
public class ListVideoStatusFragment extends Fragment {

    Button btnReload;
    int totalResults, pageCount;
    FrameLayout videosframelayout;
    LinearLayout layoutError;
    LinearLayout errorLayout;
    Context mContext;
    Button btnRetry;
    TextView txtError;
    public static LinearLayout progressBar;
    public String requesttype;
    public static final String TYPE_NAME = "categoryname";
    FloatingActionButton fab;
    private static final String TAG = "MainActivity";
    List<VideosResult> results = new ArrayList<>();
    VideosPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv;
    public static final int PAGE_START = 1;
    public boolean isLoading = false;
    public boolean isLastPage = false;
    public int TOTAL_PAGES = 14;
    public int currentPage = PAGE_START;
    public VideoService videoService;

    public static ListVideoStatusFragment newInstance(String requesttype) {
        ListVideoStatusFragment videosFragment = new ListVideoStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_NAME, requesttype);
        videosFragment.setArguments(bundle);
        return videosFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_status, container, false);
        // getArguments() must be non-null, so create this fragment through newInstance;
        // "popularstatus" is used only when the key is absent.
        requesttype = getArguments().getString(TYPE_NAME, "popularstatus");
        TextView txtCName = (TextView) view.findViewById(R.id.page_number_label);

        // Resets paging when the view is recreated, so the first request always asks for
        // PAGE_START.
        currentPage = PAGE_START;
        videosframelayout = (FrameLayout) view.findViewById(R.id.videosframelayout);
        btnReload = (Button) view.findViewById(R.id.btnReload);
        layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
        layoutError.setVisibility(View.GONE);

        rv = (RecyclerView) view.findViewById(R.id.main_recycler);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // progressBar is static, so it points at the view of the most recently created instance of
        // this fragment.
        progressBar = (LinearLayout) view.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        btnRetry = (Button) view.findViewById(R.id.error_btn_retry);
        txtError = (TextView) view.findViewById(R.id.error_txt_cause);

        adapter = new VideosPaginationAdapter(getActivity());

        // mContext is never assigned, so the layout manager is built with a null context.
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(adapter);

        // The listener sets isLoading before it increments currentPage, so another scroll event
        // cannot start a second request while this one is pending.
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                // Reports the fixed value 14; the computed pageCount is not used
                // here.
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
                // The button is hidden only at position 0 and shown only at exactly 10; any
                // position in between leaves its state unchanged.
                int visiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                if (visiblePosition == 0) {
                    fab.hide();
                }

                if(visiblePosition == 10){

                    fab.show();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showInterstitialAds(getContext());
                fab.hide();
                rv.smoothScrollToPosition(0);
            }
        });

        // Must be assigned before loadFirstPage, because callPageApi reads videoService.
        videoService = RetrofitVideoApiBaseUrl.getClient().create(VideoService.class);
        loadFirstPage();

        // The reload button calls loadFirstPage again with the current value of currentPage, so
        // after a failed next page it asks for that page again.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadpage();

            }

        });


        return view;

    }

    /**
     * Fetches the page in currentPage, derives the page count from the total result count, and
     * decides whether a loading footer is needed.
     */
    private void loadFirstPage() {


        callPageApi().enqueue(new Callback<Videos>() {
            @Override
            public void onResponse(Call<Videos> call, Response<Videos> response) {
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // A reload after a failed next page arrives here with isLoading still set.
                isLoading = false;
                // An HTTP error status has no body, so it goes to onFailure before the helpers
                // read it.
                totalResults = fetchTotalResults(response);
                // The count assumes 10 results per page, rounded up; for example, 95 results gives
                // 9 + 1 = 10 pages, and 100 results gives 10.
                pageCount = totalResults / 10;
                if (totalResults % 10 != 0) pageCount++;
                results = fetchResults(response);
                progressBar.setVisibility(View.GONE);
                adapter.addAll(results);
                // Publishes the page count through a static field on MainActivity.
                MainActivity.Total_Pages=pageCount;

                // A footer is added only while currentPage < pageCount; otherwise no more pages are
                // requested.
                if (currentPage < pageCount)
                    adapter.addLoadingFooter();
                else isLastPage = true;

            }

            @Override
            public void onFailure(Call<Videos> call, Throwable t) {

                // Hides the list and shows the reload layout; the progress bar is left as it is.
                videosframelayout.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                t.printStackTrace();

            }
        });


    }

    /**
     * Shows the list again and hides the error layout before the first-page request is sent again.
     */
    public void reloadpage() {
        videosframelayout.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        loadFirstPage();
    }

    private List<VideosResult> fetchResults(Response<Videos> response) {
        return response.body().getResults();
    }

    private int fetchTotalResults(Response<Videos> response) {
        return response.body().getTotalResults();
    }

    /**
     * Runs after loadMoreItems has already advanced currentPage; it clears isLoading only when a
     * response arrives.
     */
    private void loadNextPage() {
        callPageApi().enqueue(new Callback<Videos>() {
            @Override
            public void onResponse(Call<Videos> call, Response<Videos> response) {
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // The old footer is removed before the new rows are added, so it never sits
                // between two pages.
                adapter.removeLoadingFooter();
                isLoading = false;

                results = fetchResults(response);
                adapter.addAll(results);

                // This uses != where the first page uses <, so if currentPage ever moves past
                // pageCount, isLastPage is never set.
                if (currentPage != pageCount) adapter.addLoadingFooter();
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

    /**
     * Requests page currentPage, so callers must set currentPage before they enqueue the call.
     * Subclasses (SearchVideoFragment) change only this call.
     */
    protected Call<Videos> callPageApi() {
        return videoService.getHomePageVideos(
                "YOUR_API_KEY",
                currentPage

        );
    }


}
