/*
 * Shows one category's DP images as an endlessly scrolling vertical list: the first page is
 * fetched when the view is created, and later pages as the PaginationScrollListener asks for more.
 * currentPage, isLoading and isLastPage are shared between that listener, loadFirstPage and
 * loadNextPage. loadMoreItems sets isLoading and advances currentPage before loadNextPage runs,
 * and each response clears isLoading and either adds a loading footer or sets isLastPage. A
 * floating button shows an interstitial and scrolls back to the top, and the reload button reruns
 * the first-page load.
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

public class CatwiseDPPageFragment extends Fragment {
    private static final String TAG = "MainActivity";
    Context mContext;
    public VideoService videoService;
    RecyclerView rv;
    ImagesPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    FloatingActionButton fab;
    LinearLayout progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;
    public static final String ARG_PAGE_NUMBER = "page_number";
    public static final String CAT_ID = "categoryid";
    public static final String CAT_NAME = "categoryname";
    /**
     * Holds the same key string as CAT_NAME, so a value stored under either constant is read back
     * by the other.
     */
    public static final String TYPE_NAME = "categoryname";
    int page;
    String catid;
    String catname;
    LinearLayout layoutError;
    Button btnReload;
    FrameLayout videosframelayout;
    /**
     * Computed from totalResults in loadFirstPage; loadNextPage compares currentPage against it to
     * decide whether more pages remain.
     */
    int pageCount;

    public static final int PAGE_START = 1;

    // Indicates if footer ProgressBar is shown (i.e. next page is loading)
    public boolean isLoading = false;

    // If current page is the last page (Pagination will stop after this page load)
    public boolean isLastPage = false;

    // total no. of pages reported to the scroll listener
    public int TOTAL_PAGES = 14;

    // indicates the current page which Pagination is fetching.
    public int currentPage = PAGE_START;
    /**
     * Holds only the most recent page's items; each response replaces it before passing it to
     * adapter.addAll.
     */
    List<ImagesResult> results = new ArrayList<>();

    int totalResults;

    /**
     * Stores page number, category id and name as arguments; onCreateView reads them back, using
     * -1, "1" and "Bollywood" when a key is missing.
     */
    public static CatwiseDPPageFragment newInstance(int pageNumber, String categoryid,
                                                     String categoryname) {
        CatwiseDPPageFragment fragment = new CatwiseDPPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUMBER, pageNumber);
        args.putString(CAT_ID, categoryid);
        args.putString(CAT_NAME, categoryname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout resource that'll be returned
        View rootView = inflater.inflate(R.layout.fragment_dp_list, container,
                false);

        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        Bundle args = getArguments();
        page = args.getInt(ARG_PAGE_NUMBER, -1);
        catid = args.getString(CAT_ID, "1");
        catname = args.getString(CAT_NAME, "Bollywood");

        TextView pageNumberLabel = (TextView) rootView.findViewById(R.id.page_number_label);

        // Each time the view is rebuilt, paging starts again from the first page.
        currentPage = PAGE_START;

        videosframelayout = (FrameLayout) rootView.findViewById(R.id.videosframelayout);
        btnReload = (Button) rootView.findViewById(R.id.btnReload);
        layoutError = (LinearLayout) rootView.findViewById(R.id.layoutError);
        layoutError.setVisibility(View.GONE);

        rv = (RecyclerView) rootView.findViewById(R.id.main_recycler);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        progressBar = (LinearLayout) rootView.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.error_layout);
        btnRetry = (Button) rootView.findViewById(R.id.error_btn_retry);
        txtError = (TextView) rootView.findViewById(R.id.error_txt_cause);


        // A new adapter on each view creation, so items are not carried over from an earlier view.
        adapter = new ImagesPaginationAdapter(getActivity());

        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(adapter);

        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set first so the listener asks for nothing more while this request
                // is in flight, and currentPage is advanced before loadNextPage because
                // callPageApi reads it; after page 1, scrolling near the end requests page 2.
                isLoading = true;
                currentPage += 1;

                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                // Reports the fixed TOTAL_PAGES value, not the pageCount computed from the
                // server's total.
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
                // The button changes only at these two positions: it hides when item 0 is fully
                // visible and shows when item 10 is first; any other position leaves it as it was.
                int i = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (i == 0) {
                    fab.hide();
                }
                if (i == 10) {
                    fab.show();

                }
            }


        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial is requested before the list scrolls back to the top.
                Utils.showInterstitialAds(getContext());
                fab.hide();
                rv.smoothScrollToPosition(0);
            }
        });

        videoService = RetrofitVideoApiBaseUrl.getClient().create(VideoService.class);


        // Must come after videoService is created, since callPageApi uses it.
        loadFirstPage();


        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadpage();
            }
        });

        return rootView;
    }

    private void loadFirstPage() {


        callPageApi().enqueue(new Callback<Images>() {
            @Override
            public void onResponse(Call<Images> call, Response<Images> response) {
                // Non-2xx statuses are wrapped in HttpException and sent to onFailure, which hides
                // the list frame.
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // A reload after a failed next page arrives here with isLoading still set.
                isLoading = false;


                totalResults = fetchTotalResults(response);
                // Turns the total result count into a page count assuming 10 results per page,
                // rounding up; for example 35 results gives 4, and 40 results gives 4.
                pageCount = totalResults / 10;
                if (totalResults % 10 != 0) pageCount = pageCount + 1;


                results = fetchResults(response);
                progressBar.setVisibility(View.GONE);


                adapter.addAll(results);
                // Publishes the page count on MainActivity's static Total_Pages field, where other
                // code can read it.
                MainActivity.Total_Pages = pageCount;
                // The footer shows only while more pages remain.
                if (currentPage < pageCount) {
                    adapter.addLoadingFooter();
                } else {
                    isLastPage = true;
                }

            }

            @Override
            public void onFailure(Call<Images> call, Throwable t) {
                // A first-page failure hides the whole list frame and shows only the error panel.
                videosframelayout.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                t.printStackTrace();

            }
        });


    }

    public void reloadpage() {
        videosframelayout.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);

        // Requests whatever currentPage holds, which is PAGE_START unless a later page failed.
        loadFirstPage();
    }



    /**
     * Called only after isSuccessful has passed, so the body is expected to be present.
     */
    private List<ImagesResult> fetchResults(Response<Images> response) {
        return response.body().getResults();
    }

    private int fetchTotalResults(Response<Images> response) {

        return response.body().getTotalResults();

    }

    private void loadNextPage() {


        callPageApi().enqueue(new Callback<Images>() {
            @Override
            public void onResponse(Call<Images> call, Response<Images> response) {
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // The footer is removed before new items are added, then added again after them,
                // so it always sits at the end of the list.
                adapter.removeLoadingFooter();
                isLoading = false;

                results = fetchResults(response);
                // With pageCount 4, loading page 4 makes currentPage equal pageCount, so
                // isLastPage is set and no footer is added.
                adapter.addAll(results);

                // Uses != rather than <, so if currentPage ever passes pageCount the footer keeps
                // coming back and loading never stops.
                if (currentPage != pageCount) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<Images> call, Throwable t) {
                t.printStackTrace();
                // The footer goes; isLoading stays set, so scrolling asks for nothing more until
                // reload asks for this page again through loadFirstPage.
                adapter.removeLoadingFooter();
                // Unlike a first-page failure, the list frame stays visible here, so items already
                // loaded remain on screen.
                layoutError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads catid and currentPage when the call is built, so the page number must be set before
     * this method is called.
     */
    private Call<Images> callPageApi() {
        return videoService.getCategoryWiseDp(
                "YOUR_API_KEY",
                catid,
                currentPage
        );
    }


}
