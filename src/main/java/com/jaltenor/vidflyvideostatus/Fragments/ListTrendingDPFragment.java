/*
 * Fetches trending images page by page from the video service and shows them in a two-column grid
 * with endless scrolling, plus a floating button that returns to the top. onCreateView wires the
 * views, adapter and scroll listeners, then starts loadFirstPage. loadFirstPage sets pageCount
 * from the total result count, and scrolling near the end runs loadMoreItems, which advances
 * currentPage and calls loadNextPage. Both loaders build their request through callPageApi and
 * share the isLoading, isLastPage and currentPage fields with the scroll listener. A failed
 * request shows the error layout, whose reload button runs loadFirstPage again.
 */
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnykov.fab.FloatingActionButton;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Adapters.ImagesPaginationAdapter;
import com.jaltenor.vidflyvideostatus.Adapters.PaginationScrollListener;
import com.jaltenor.vidflyvideostatus.Models.Images;
import com.jaltenor.vidflyvideostatus.Models.ImagesResult;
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

public class ListTrendingDPFragment extends Fragment {
    /**
     * Bundle key for the category argument that newInstance stores and onCreateView reads back.
     */
    public static final String TYPE_NAME = "categoryname";
    public String requesttype;
    ImagesPaginationAdapter adapter;
    GridLayoutManager gridLayoutManager;

    FloatingActionButton fab;
    /**
     * Only the first-page response sets both values, and pageCount is then compared with
     * currentPage in both response handlers.
     */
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

    /**
     * The pagination scroll listener reads these two flags through its isLoading and isLastPage
     * overrides.
     */
    public boolean isLoading = false;
    public boolean isLastPage = false;
    public int TOTAL_PAGES=14;
    /**
     * Advanced by loadMoreItems and read by callPageApi, so the page a request asks for is
     * whatever this holds when the call is built.
     */
    public int currentPage = PAGE_START;
    public static final int PAGE_START = 1;
    List<ImagesResult> results=new ArrayList<>();


    /**
     * Creates the fragment with the category in its arguments, so that onCreateView can read it
     * back.
     */
    public static ListTrendingDPFragment newInstance(String categorynme) {

        ListTrendingDPFragment trendingdpfragment = new ListTrendingDPFragment();
        // Supply the category name as an argument.
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, categorynme);
        trendingdpfragment.setArguments(args);
        return trendingdpfragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dp_list, container, false);
        // Expects arguments set through newInstance; if the key is absent, the default
        // popularstatus is used.
        requesttype = getArguments().getString(TYPE_NAME, "popularstatus");
        TextView mPageNumberLabel = (TextView)view.findViewById(R.id.page_number_label);
        // Reset on each view creation, so a rebuilt view starts again from page 1.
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

        adapter = new ImagesPaginationAdapter(getActivity());
        // Two columns per row, so adapter positions fill the grid left to right, two at a time.
        gridLayoutManager = new GridLayoutManager(mContext,2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // currentPage must move before loadNextPage runs because callPageApi reads it
                // then; after page 1, the next request asks for page 2.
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
        // The FAB changes only at two exact positions: it hides when item 0 is fully visible first
        // and shows when item 10 is. At any other position it keeps its current state.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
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
                rv.smoothScrollToPosition(0);
            }
        });

        // The service must exist before loadFirstPage, because callPageApi calls through it.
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
     * performs a Retrofit call to the trending DP API.
     * same API call for Pagination.
     * As {@link #currentPage} will be incremented
     * by the {@link PaginationScrollListener} to load next page.
     */
    private void loadFirstPage() {
        callPageApi().enqueue(new Callback<Images>() {
            @Override
            public void onResponse(Call<Images> call, Response<Images> response) {
                // Non-success HTTP codes go to onFailure, so they show the same error layout as
                // network errors.
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // A reload after a failed next page arrives here with isLoading still set.
                isLoading = false;
                // Got data. Send it to adapter
                totalResults=fetchTotalResults(response);

                // The total result count becomes a page count by integer division by 10, rounded
                // up. For example, 23 results give 2 + 1 = 3 pages, and 0 results give 0.
                pageCount=totalResults/10;

                if (totalResults % 10 != 0) pageCount=pageCount+1;
                results = fetchResults(response);
                progressBar.setVisibility(View.GONE);

                adapter.addAll(results);

                // Copies the page count into a static field on MainActivity, where other code can
                // read it.
                MainActivity.Total_Pages=pageCount;
                // The footer shows only while more pages remain.
                if (currentPage < pageCount) {
                    adapter.addLoadingFooter();

                } else isLastPage = true;

            }

            @Override
            public void onFailure(Call<Images> call, Throwable t) {
                // A first-page failure hides the whole content frame, not just the list, and
                // leaves only the error layout with its reload button.
                videosframelayout.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }

        });



    }
    /**
     * Neither currentPage nor the adapter's items are reset, so the reloaded page's results are
     * appended to any already shown.
     */
    public void reloadpage() {
        videosframelayout.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        loadFirstPage();
    }

    /**
     * Extracts the list of results from the response.
     */
    private List<ImagesResult> fetchResults(Response<Images> response) {
        // onResponse hands only successful responses on, so the body is set.
        return response.body().getResults();
    }
    private int fetchTotalResults(Response<Images> response) {
        return response.body().getTotalResults();
    }


    /**
     * Loads the page that currentPage names, and runs only from loadMoreItems after the increment.
     */
    private void loadNextPage() {
        callPageApi().enqueue(new Callback<Images>() {
            @Override
            public void onResponse(Call<Images> call, Response<Images> response) {
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // The footer is removed before the new items are added, so the footer added again
                // afterwards sits at the end.
                adapter.removeLoadingFooter();
                isLoading = false;

                results= fetchResults(response);
                adapter.addAll(results);

                // This is an exact match, not a bound. isLastPage becomes true only when
                // currentPage equals pageCount after an increment.
                if (currentPage != pageCount) {
                    adapter.addLoadingFooter();
                }
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<Images> call, Throwable t) {
                t.printStackTrace();
                // The footer goes; isLoading stays set, so scrolling asks for nothing more until
                // reload asks for this page again through loadFirstPage.
                adapter.removeLoadingFooter();
                // Unlike a first-page failure, the content frame stays visible, so the items
                // already loaded stay on screen above the error layout.
                layoutError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A Retrofit Call runs only once, so each load builds a new one here using the current page
     * number.
     */
    Call<Images> callPageApi() {
        return videoService.getTredingDp(
                "YOUR_API_KEY",currentPage

        );

    }

}
