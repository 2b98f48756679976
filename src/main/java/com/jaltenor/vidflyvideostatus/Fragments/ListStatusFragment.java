/*
 * Shows a vertically scrolling, paged list of text statuses fetched with Retrofit through
 * VideoService.getHomePageStatus. onCreateView wires the views and listeners, then loadFirstPage
 * requests the first page; its response sets pageCount, and after that the pagination scroll
 * listener raises currentPage and calls loadNextPage for each further page. isLoading, isLastPage,
 * currentPage and pageCount are shared by the scroll listener and the two response callbacks,
 * which set and clear them. A failed request shows layoutError, whose reload button sends the
 * request again through loadFirstPage. A floating button shows an interstitial ad and scrolls back
 * to the top.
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

public class ListStatusFragment extends Fragment {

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
     * Set in loadMoreItems and cleared only by a successful response; the pagination listener
     * reads it through isLoading().
     */
    public boolean isLoading = false;
    /**
     * Set once the page just loaded matches pageCount; nothing in this class sets it back to
     * false.
     */
    public boolean isLastPage = false;
    /**
     * Returned through getTotalPageCount and never updated from the server; the footer decisions
     * in the callbacks use pageCount instead.
     */
    public int TOTAL_PAGES = 14;
    public static final int PAGE_START = 1;
    /**
     * The page number callPageApi sends; it starts at PAGE_START and goes up by one for each
     * scroll-triggered load.
     */
    public int currentPage = PAGE_START;
    public String requesttype;

    FrameLayout videosframelayout;
    LinearLayout layoutError;

    public static final String TYPE_NAME = "categoryname";

    List<TextStatusResult> results = new ArrayList<>();

    /**
     * Filled from the first-page response only; loadNextPage compares currentPage with pageCount,
     * so it relies on loadFirstPage having succeeded before it.
     */
    int totalResults, pageCount;

    Context mContext;

    /**
     * Stores the category name under TYPE_NAME in the arguments bundle. onCreateView calls
     * getString on getArguments() directly, so the fragment has to be built here or be given
     * arguments some other way.
     */
    public static ListStatusFragment newInstance(String categoryName) {
        ListStatusFragment f = new ListStatusFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, categoryName);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_list, container, false);

        // Falls back to "popularstatus" when the bundle has no TYPE_NAME entry.
        requesttype = getArguments().getString(TYPE_NAME, "popularstatus");

        TextView pageNumberLabel = (TextView) view.findViewById(R.id.page_number_label);

        // Each new view starts paging again from the first page.
        currentPage = PAGE_START;

        videosframelayout = (FrameLayout) view.findViewById(R.id.videosframelayout);

        btnReload = (Button) view.findViewById(R.id.btnReload);

        layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
        // Starts hidden; both failure callbacks make it visible.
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
        // loadMoreItems advances currentPage before the request is made, because
        // callPageApi reads currentPage when it builds the call. Setting isLoading first
        // keeps the listener from firing again until the response clears it.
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
                // The button hides when item 0 is fully in view and shows once item 10 is the
                // first fully visible one. Other positions leave it as it was, so stopping at item
                // 5 on the way back up keeps it showing.
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition == 0) {
                    fab.hide();
                }
                if (firstCompletelyVisibleItemPosition == 10) {
                    fab.show();
                }
            }
        });

        // Utils shows an interstitial first, then the button hides and the list scrolls smoothly
        // back to the first item.
        fab.setOnClickListener((View v) -> {
            Utils.showInterstitialAds(getContext());
            fab.hide();
            rv.smoothScrollToPosition(0);
        });


        // services code
        videoService = RetrofitVideoApiBaseUrl.getClient().create(VideoService.class);
        // videoService has to be created on the line above before this call, because callPageApi
        // builds the request from it.
        loadFirstPage();

        // The reload button is the only retry wired here, and it serves both a failed first page
        // and a failed next page.
        btnReload.setOnClickListener((View v)->{
            reloadpage();
        });

        return view;
    }


    /**
     * Requests whatever page currentPage holds, which is PAGE_START on the first call. Success
     * hides the progress view, appends the items and sets pageCount. An HTTP error or a network
     * failure hides the list frame and shows layoutError instead.
     */
    private void loadFirstPage() {
        callPageApi().enqueue(new Callback<TextStatus>() {
            @Override
            public void onResponse(Call<TextStatus> call, Response<TextStatus> response) {
                // Non-2xx responses go to onFailure as an HttpException, so both kinds of error
                // share one display.
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // A reload after a failed next page arrives here with isLoading still set.
                isLoading = false;
                // Got data. Send it to adapter

                totalResults = fetchTotalResults(response);
                // Converts the total result count into the last page number, assuming 10 items per
                // page. Examples: 25 results give 25 / 10 + 1 = 3, and an exact 30 gives 3.
                pageCount = totalResults / 10;
                if (totalResults % 10 != 0) pageCount += 1;


                // results holds only this page's items. Rows build up through adapter.addAll, and
                // nothing is cleared here first, so a reload appends to the rows already listed.
                results = fetchResults(response);
                progressBar.setVisibility(View.GONE);
                adapter.addAll(results);

                // Written to a static field on MainActivity; the trending fragment writes the same
                // field.
                MainActivity.Total_Pages = pageCount;

                // A footer is added while the current page is below the last page. Otherwise
                // paging stops.
                if (currentPage < pageCount) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<TextStatus> call, Throwable t) {
                // Hides the whole list frame, while a next-page failure leaves the rows already
                // loaded in view.
                videosframelayout.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    /**
     * Called by btnReload. It shows the list frame again and hides the error panel before
     * repeating the request.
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
     * The total count across all pages, used only to derive pageCount.
     */
    private int fetchTotalResults(Response<TextStatus> response) {
        return response.body().getTotalResults();
    }

    /**
     * Runs after loadMoreItems has raised currentPage. On success the old footer goes, the new
     * items are appended, and either a footer comes back or paging ends.
     */
    private void loadNextPage() {

        callPageApi().enqueue(new Callback<TextStatus>() {
            @Override
            public void onResponse(Call<TextStatus> call, Response<TextStatus> response) {
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // Takes away the footer from the previous load before the new items go in; it is
                // added again below if more pages remain.
                adapter.removeLoadingFooter();
                isLoading = false;

                results = fetchResults(response);
                adapter.addAll(results);

                // Paging ends only when currentPage equals pageCount exactly. Any other value adds
                // the footer again.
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
     * Both load methods build their request here, so currentPage must hold the wanted page before
     * either is called.
     */
    private Call<TextStatus> callPageApi() {
        return videoService.getHomePageStatus("YOUR_API_KEY", currentPage);
    }


}
