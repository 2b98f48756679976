/*
 * Shows one category's text statuses in a vertical list that loads one page at a time.
 * onCreateView reads the category id from the arguments, wires the RecyclerView to the adapter, a
 * pagination scroll listener and a scroll-to-top button, then requests the first page. Both
 * loaders go through callPageApi, which sends catid and currentPage as they stand when the call is
 * made, so the scroll listener raises currentPage before calling loadNextPage. The isLoading and
 * isLastPage flags are shared between the response callbacks and the scroll listener. A failure
 * swaps the list for an error layout whose reload button calls loadFirstPage again without
 * resetting currentPage.
 */
package com.jaltenor.vidflyvideostatus.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

public class CatwiseStatusPageFragment extends Fragment {
    // Store instance variables
    public static final int PAGE_START = 1;
    private static final String TAG = "MainActivity";
    public static final String TYPE_NAME = "categoryname";
    public static final String ARG_PAGE_NUMBER = "page_number";
    public static final String CAT_ID = "categoryid";
    public static final String CAT_NAME = "categoryname";
    String catname, catid;
    StatusesPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv;
    LinearLayout progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    int page;
    TextView txtError;
    public VideoService videoService;
    /**
     * Set to true by loadMoreItems before a request and cleared by a successful response, so the
     * scroll listener sees a request in flight and does not start another one.
     */
    public boolean isLoading = false;
    /**
     * Set only by the response callbacks once pageCount is reached, and handed to the scroll
     * listener through isLastPage().
     */
    public boolean isLastPage = false;
    /**
     * The pagination listener is given TOTAL_PAGES, but this fragment stops paging through
     * isLastPage, which is set from pageCount rather than from this value.
     */
    public int TOTAL_PAGES = 14;
    /**
     * The page number that callPageApi sends; it starts at PAGE_START and each loadMoreItems call
     * raises it by one.
     */
    public int currentPage = PAGE_START;
    Context mContext;
    LinearLayout layoutError;
    FrameLayout videosframelayout;
    Button btnReload;
    /**
     * Each response replaces this with that page's items only, so it never holds more than the
     * last page fetched.
     */
    List<TextStatusResult> results = new ArrayList<>();
    /**
     * pageCount is computed in loadFirstPage's response and is the bound that both callbacks
     * compare currentPage against.
     */
    int totalResults, pageCount;
    FloatingActionButton fab;

    // newInstance constructor for creating fragment with arguments
    public static CatwiseStatusPageFragment newInstance(int page, String ID, String Name) {
        // The keys stored here are read back in onCreateView, and the fallback values there only
        // apply if a key is missing.
        CatwiseStatusPageFragment catwisestatuspagefragment = new CatwiseStatusPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUMBER, page);
        args.putString(CAT_ID, ID);
        args.putString(CAT_NAME, Name);
        catwisestatuspagefragment.setArguments(args);
        return catwisestatuspagefragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_catwise, container, false);
        // getArguments() returns null unless arguments were set, so this fragment has to be built
        // through newInstance.
        page = getArguments().getInt(ARG_PAGE_NUMBER, -1);
        catid = getArguments().getString(CAT_ID, "1");
        catname = getArguments().getString(CAT_NAME, "Bollywood");
        TextView tvLabel = (TextView) view.findViewById(R.id.page_number_label);
        // Fields survive while the view is destroyed and recreated, so currentPage is put back to
        // the first page before the first request.
        currentPage = PAGE_START;
        videosframelayout = (FrameLayout) view.findViewById(R.id.videosframelayout);
        btnReload = (Button) view.findViewById(R.id.btnReload);
        layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
        layoutError.setVisibility(View.GONE);

        rv = (RecyclerView) view.findViewById(R.id.main_recycler);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        progressBar = (LinearLayout) view.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        btnRetry = (Button) view.findViewById(R.id.error_btn_retry);
        txtError = (TextView) view.findViewById(R.id.error_txt_cause);
        adapter = new StatusesPaginationAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(adapter);
        // loadMoreItems sets isLoading before it raises currentPage, so the listener's isLoading()
        // check blocks a second request for the same page while this one is pending.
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
        fab.attachToRecyclerView(rv);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button is hidden only when item 0 is the first completely visible item. It
                // is shown only when item 10 is, so a scroll that never stops exactly on item 10
                // leaves it as it was.
                int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // hide the scroll-to-top button at the top, show it further down
                if (firstVisibleItemPosition == 0) {
                    fab.hide();
                }
                if (firstVisibleItemPosition == 10) {
                    fab.show();
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad call comes before the button is hidden and the list scrolls back to the
                // first item.
                Utils.showInterstitialAds(getContext());
                fab.hide();
                rv.smoothScrollToPosition(0);
            }
        });

        // The service has to exist before loadFirstPage, because callPageApi uses it directly.
        videoService = RetrofitVideoApiBaseUrl.getClient().create(VideoService.class);

        //init service and load data
        loadFirstPage();

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadpage();
            }
        });
        return view;
    }

    private void loadFirstPage() {
        Log.d(TAG, "loadFirstPagessss: ");

        // Retrofit on Android runs these callbacks on the main thread, so they can change views
        // and adapter contents directly.
        callPageApi().enqueue(new Callback<TextStatus>() {
            @Override
            public void onResponse(Call<TextStatus> call, Response<TextStatus> response) {
                // A non-2xx response is handed to onFailure as an HttpException, so the code after
                // this line can rely on a body being present.
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // A reload after a failed next page arrives here with isLoading still set.
                isLoading = false;

                // pageCount is taken from the total number of results at 10 per page,
                // rounded up, e.g. 35 results gives 35 / 10 = 3, plus 1 = 4; an exact multiple such
                // as 30 gives 3.
                totalResults = fetchTotalResults(response);
                pageCount = totalResults / 10;
                if (totalResults % 10 != 0) pageCount = pageCount + 1;

                // Got data. Send it to adapter

                results = fetchResults(response);
                progressBar.setVisibility(View.GONE);
                adapter.addAll(results);

                // Copies the page count into a static field on MainActivity, where it can be read
                // outside this fragment.
                MainActivity.Total_Pages = pageCount;

                // The footer shows only while more pages remain.
                if (currentPage < pageCount) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<TextStatus> call, Throwable t) {
                // The whole list frame is hidden and the error layout with the reload button is
                // shown in its place.
                videosframelayout.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows the list frame again before requesting, so a successful response is visible.
     * currentPage is left unchanged.
     */
    public void reloadpage() {
        videosframelayout.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        loadFirstPage();
    }

    /**
     * @param response the API response
     * @return the list of {@link TextStatusResult} in the response body
     */
    private List<TextStatusResult> fetchResults(Response<TextStatus> response) {
        // onResponse hands only successful responses on, so the body is set.
        return response.body().getResults();
    }

    private int fetchTotalResults(Response<TextStatus> response) {
        return response.body().getTotalResults();
    }

    private void loadNextPage() {
        Log.d(TAG, "loadNextPage: " + currentPage);

        callPageApi().enqueue(new Callback<TextStatus>() {
            @Override
            public void onResponse(Call<TextStatus> call, Response<TextStatus> response) {
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // The footer is removed before the new items are added, so a new footer, if one is
                // added, ends up after them.
                adapter.removeLoadingFooter();
                isLoading = false;

                results = fetchResults(response);
                adapter.addAll(results);

                // Paging ends only when currentPage equals pageCount exactly; the check uses !=
                // rather than <.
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
     * Performs a Retrofit call to the category-wise status API.
     * Same API call for Pagination.
     * As {@link #currentPage} will be incremented automatically
     * by @{@link PaginationScrollListener} to load next page.
     */
    private Call<TextStatus> callPageApi() {
        // currentPage is read when the call is built, not when the request runs, so the caller has
        // to set it first.
        return videoService.getCategoryWiseStatus(
                "YOUR_API_KEY",
                catid,
                currentPage
        );
    }
}
