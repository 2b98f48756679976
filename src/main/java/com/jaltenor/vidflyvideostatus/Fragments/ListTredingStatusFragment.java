/*
 * Lists trending text statuses page by page in a RecyclerView, fetched through
 * VideoService.getTredingStatus. When the view is created, loadFirstPage asks for the first page
 * and derives pageCount from the reported total. Scrolling near the end makes the pagination
 * listener set isLoading, raise currentPage and call loadNextPage. That flag, isLastPage,
 * currentPage and pageCount are shared between the listener and the response callbacks. On failure
 * an error panel appears, and its reload button repeats the request through loadFirstPage. A
 * floating button shows an interstitial ad, then scrolls back to the top.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnykov.fab.FloatingActionButton;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Adapters.PaginationScrollListener;
import com.jaltenor.vidflyvideostatus.Adapters.StatusesPaginationAdapter;
import com.jaltenor.vidflyvideostatus.Models.TextStatus;
import com.jaltenor.vidflyvideostatus.Models.TextStatusResult;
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

public class ListTredingStatusFragment extends Fragment {

    private static final String TAG = "MainActivity";

    StatusesPaginationAdapter adapter;
    public VideoService videoService;
    LinearLayoutManager linearLayoutManager;
    LinearLayout errorLayout;
    Button btnRetry,btnReload;
    TextView txtError;


    RecyclerView rv;
    FloatingActionButton fab;
    LinearLayout progressBar;

    /**
     * Raised by loadMoreItems and lowered only when a response succeeds; the listener reads it
     * through isLoading().
     */
    public boolean isLoading = false;
    /**
     * Becomes true when the loaded page matches pageCount and is never reset in this class.
     */
    public boolean isLastPage = false;
    /**
     * Only reported through getTotalPageCount. It is never changed from a response, and the
     * callbacks decide on footers with pageCount.
     */
    public int TOTAL_PAGES = 14;
    public static final int PAGE_START = 1;
    /**
     * Sent by callPageApi; it starts at PAGE_START and rises by one per load triggered by
     * scrolling.
     */
    public int currentPage = PAGE_START;
    public String requesttype;

    FrameLayout videosframelayout;
    LinearLayout layoutError;

    public static final String TYPE_NAME = "categoryname";

    List<TextStatusResult> results = new ArrayList<>();

    /**
     * Set only by the first-page response. loadNextPage checks currentPage against pageCount, so
     * that response has to arrive first.
     */
    int totalResults, pageCount;

    Context mContext;


    /**
     * Puts the category name into the arguments bundle under TYPE_NAME. onCreateView reads
     * getArguments() without a check, so the fragment has to be created here or be given arguments
     * another way.
     */
    public static ListTredingStatusFragment newInstance(String categoryName) {
        ListTredingStatusFragment f = new ListTredingStatusFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, categoryName);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_status_list, container, false);

        // "popularstatus" is used when TYPE_NAME is absent from the bundle.
        requesttype = getArguments().getString(TYPE_NAME, "popularstatus");


        TextView pageNumberLabel = (TextView) view.findViewById(R.id.page_number_label);

        // A fresh view starts paging from the first page again.
        currentPage = PAGE_START;

        videosframelayout = (FrameLayout) view.findViewById(R.id.videosframelayout);

        btnReload=(Button)view.findViewById(R.id.btnReload);

        layoutError=(LinearLayout)view.findViewById(R.id.layoutError);
        // Hidden at first; either failure callback shows it.
        layoutError.setVisibility(View.GONE);

        rv = (RecyclerView) view.findViewById(R.id.main_recycler);
        fab = view.findViewById(R.id.fab);
        progressBar = (LinearLayout) view.findViewById(R.id.main_progress);

        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        btnRetry = (Button) view.findViewById(R.id.error_btn_retry);
        txtError = (TextView) view.findViewById(R.id.error_txt_cause);

        adapter = new StatusesPaginationAdapter(getActivity());

        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        rv.setLayoutManager(linearLayoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(adapter);
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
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

        //using library
        fab.attachToRecyclerView(rv);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Item 0 fully visible hides the button, and item 10 as the first fully visible
                // item shows it. Every other position keeps the current state, so at item 3 while
                // scrolling up it is still shown.
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition == 0) {
                    fab.hide();
                }
                if (firstCompletelyVisibleItemPosition == 10) {
                    fab.show();
                }
            }
        });

        // Shows an interstitial through Utils, then hides the button and scrolls smoothly to the
        // first item.
        fab.setOnClickListener((View v) -> {
            Utils.showInterstitialAds(getContext());
            fab.hide();
            rv.smoothScrollToPosition(0);
        });


        // services code
        videoService = RetrofitVideoApiBaseUrl.getClient().create(VideoService.class);
        // Must follow the creation of videoService, which callPageApi uses to build the call.
        loadFirstPage();

        // This button is the only retry wired here, whether the first page or a later one failed.
        btnReload.setOnClickListener((View v)->{
            reloadpage();
        });

        return view;
    }


    /**
     * Asks for the page in currentPage, PAGE_START on the first call. Success hides the progress
     * view, appends the items and fixes pageCount. Any failure hides the list frame and shows
     * layoutError.
     */
    private void loadFirstPage() {
        callPageApi().enqueue(new Callback<TextStatus>() {
            @Override
            public void onResponse(Call<TextStatus> call, Response<TextStatus> response) {
                // A non-2xx response becomes an HttpException passed to onFailure, so HTTP and
                // network errors share one display.
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // A reload after a failed next page arrives here with isLoading still set.
                isLoading = false;
                // Got data. Send it to adapter

                totalResults = fetchTotalResults(response);
                // Treats 10 results as one page. For example, 42 results give 4 + 1 = 5, and 40
                // gives 4.
                pageCount = totalResults / 10;
                if (totalResults % 10 != 0) pageCount += 1;


                // results keeps only this page's items. Rows accumulate through adapter.addAll,
                // and nothing clears them first, so a reload adds to the rows already shown.
                results = fetchResults(response);
                progressBar.setVisibility(View.GONE);
                adapter.addAll(results);

                // A static field on MainActivity that the status list fragment also writes.
                MainActivity.Total_Pages = pageCount;

                // The loading footer stays while currentPage is below pageCount. From there on the
                // list is marked as finished.
                if (currentPage < pageCount) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<TextStatus> call, Throwable t) {
                // The whole list frame is hidden here, while a next-page failure keeps the loaded
                // rows on screen.
                videosframelayout.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    /**
     * Used by btnReload. It makes the list frame visible and hides the error panel, then requests
     * again.
     */
    public void reloadpage(){

        videosframelayout.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        loadFirstPage();

    }

    /**
     * onResponse hands only successful responses on, so the body is set.
     */
    private List<TextStatusResult> fetchResults(Response<TextStatus> response) {
        return response.body().getResults();
    }

    /**
     * The total across all pages, read only to compute pageCount.
     */
    private int fetchTotalResults(Response<TextStatus> response) {
        return response.body().getTotalResults();
    }

    /**
     * Called from loadMoreItems once currentPage has been raised. A success swaps the footer for
     * the new items, then either adds a footer again or ends paging.
     */
    private void loadNextPage() {

        callPageApi().enqueue(new Callback<TextStatus>() {
            @Override
            public void onResponse(Call<TextStatus> call, Response<TextStatus> response) {
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // The previous footer is removed before the new items are appended, and it returns
                // below only while pages remain.
                adapter.removeLoadingFooter();
                isLoading = false;

                results = fetchResults(response);
                adapter.addAll(results);

                // Paging stops only on an exact match with pageCount. Any other page adds a new
                // footer.
                if (currentPage != pageCount) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<TextStatus> call, Throwable t) {
                t.printStackTrace();

                // The footer goes; isLoading stays set, so scrolling asks for nothing more until
                // reload asks for this page again through loadFirstPage.
                adapter.removeLoadingFooter();
                layoutError.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Both load methods build their call here, so currentPage has to be set to the wanted page
     * before either runs.
     */
    private Call<TextStatus> callPageApi() {
        return videoService.getTredingStatus("YOUR_API_KEY", currentPage);
    }


}
