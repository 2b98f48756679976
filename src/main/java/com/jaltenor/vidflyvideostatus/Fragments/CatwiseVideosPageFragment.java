/*
 * Shows one category's videos in a vertical list that loads one page at a time, ordered by a sort
 * code passed in the arguments. onCreateView reads the page, category and sort code, writes them
 * into a label, wires the RecyclerView to the adapter and a pagination scroll listener, and
 * requests the first page. callPageApi sends catid, currentPage and shortingstr, and loadNextPage
 * runs after the scroll listener has raised currentPage. The response callbacks clear isLoading,
 * work out pageCount and set isLastPage. A failed first page replaces the list with an error
 * layout whose reload button calls loadFirstPage again.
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

import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Adapters.PaginationScrollListener;
import com.jaltenor.vidflyvideostatus.Adapters.VideoscatPaginationAdapter;
import com.jaltenor.vidflyvideostatus.Models.Videos;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Services.RetrofitVideoApiBaseUrl;
import com.jaltenor.vidflyvideostatus.Services.VideoService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CatwiseVideosPageFragment extends Fragment {

    public static final int PAGE_START = 1;
    private static final String TAG = "MainActivity";
    /**
     * The order code (POD, POA, NO or ON) sent with the category request.
     */
    public static final String SHORTING = "shorting";
    public static final String ARG_PAGE_NUMBER = "page_number";
    public static final String CAT_ID = "categoryid";
    public static final String CAT_NAME = "categoryname";
    String catname, catid, shortingstr;
    VideoscatPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;

    RecyclerView rv;
    LinearLayout progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    int page;
    TextView txtError;
    public VideoService videoService;
    /**
     * Set by loadMoreItems and cleared by a successful response; the scroll listener reads it to
     * avoid starting overlapping requests.
     */
    public boolean isLoading = false;
    public boolean isLastPage = false;
    public int TOTAL_PAGES = 14;
    /**
     * The page number that callPageApi sends; it starts at PAGE_START and each loadMoreItems call
     * raises it by one.
     */
    public int currentPage = PAGE_START;
    LinearLayout layoutError;
    FrameLayout videosframelayout;
    Button btnReload;
    /**
     * Replaced by each response's list, so it holds only the latest page's items, while the
     * adapter holds every item loaded so far.
     */
    List<VideosResult> results = new ArrayList<>();
    /**
     * pageCount comes from the first page's total and is the bound that both callbacks compare
     * currentPage against.
     */
    int totalResults, pageCount;
    Context mContext;

    // newInstance constructor for creating fragment with arguments
    public static CatwiseVideosPageFragment newInstance(int page, String ID, String Name, String shorting) {
        // Stores the sort code next to the page and category, and onCreateView reads all four
        // back.
        CatwiseVideosPageFragment catwisevideospagefragment = new CatwiseVideosPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUMBER, page);
        args.putString(CAT_ID, ID);
        args.putString(CAT_NAME, Name);
        args.putString(SHORTING, shorting);
        catwisevideospagefragment.setArguments(args);
        return catwisevideospagefragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        TextView tvLabel = (TextView) view.findViewById(R.id.page_number_label);
        // getArguments() returns null unless arguments were set, so the fragment has to come from
        // newInstance. A missing sort code falls back to "NO".
        page = getArguments().getInt(ARG_PAGE_NUMBER, -1);
        catid = getArguments().getString(CAT_ID, "1");
        catname = getArguments().getString(CAT_NAME, "Bollywood");
        shortingstr = getArguments().getString(SHORTING, "NO");
        tvLabel.setText("Page " + page + " Category Id " + catid + " Category Name" + catname);
        // Puts paging back to the first page in case this fragment instance's view is being
        // recreated.
        currentPage = PAGE_START;
        videosframelayout = (FrameLayout) view.findViewById(R.id.videosframelayout);
        btnReload = (Button) view.findViewById(R.id.btnReload);
        layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
        layoutError.setVisibility(View.GONE);

        rv = (RecyclerView) view.findViewById(R.id.main_recycler);
        progressBar = (LinearLayout) view.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        btnRetry = (Button) view.findViewById(R.id.error_btn_retry);
        txtError = (TextView) view.findViewById(R.id.error_txt_cause);
        adapter = new VideoscatPaginationAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before currentPage changes, so the listener asks for nothing
                // more until this request's response clears it.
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


        // Created before loadFirstPage, because callPageApi calls this service directly.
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

        callPageApi().enqueue(new Callback<Videos>() {
            @Override
            public void onResponse(Call<Videos> call, Response<Videos> response) {
                // Non-2xx responses take the failure path, so the body reads below only happen
                // when the response was successful.
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // A reload after a failed next page arrives here with isLoading still set.
                isLoading = false;
                // Same page math as the status fragment: total results divided by 10, rounded up,
                // e.g. 21 results gives 3 pages.
                totalResults = fetchTotalResults(response);
                pageCount = totalResults / 10;
                if (totalResults % 10 != 0) pageCount = pageCount + 1;

                results = fetchResults(response);
                progressBar.setVisibility(View.GONE);
                adapter.addAll(results);
                // Publishes the page count through a static field on MainActivity.
                MainActivity.Total_Pages = pageCount;
                // The footer shows only while more pages remain.
                if (currentPage < pageCount) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<Videos> call, Throwable t) {
                // The list frame is hidden and the error layout shown, and btnReload on that
                // layout leads back to loadFirstPage.
                videosframelayout.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);

                t.printStackTrace();
            }
        });
    }

    /**
     * Makes the list visible and hides the error before requesting again, with currentPage left as
     * it was.
     */
    public void reloadpage() {
        videosframelayout.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        loadFirstPage();
    }

    /**
     * @param response the API response
     * @return the list of {@link VideosResult} in the response body
     */
    private List<VideosResult> fetchResults(Response<Videos> response) {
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
                // The footer is taken off before the new items go in, so any new footer is placed
                // after them.
                adapter.removeLoadingFooter();
                isLoading = false;

                results = fetchResults(response);
                adapter.addAll(results);

                // Paging stops only on an exact match with pageCount.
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
     * Performs a Retrofit call to the category-wise videos API.
     * Same API call for Pagination.
     * As {@link #currentPage} will be incremented automatically
     * by @{@link PaginationScrollListener} to load next page.
     */
    private Call<Videos> callPageApi() {
        // The sort code goes with every page request, so all pages of this list come back in the
        // same order.
        return videoService.getCategoryWiseVideos(
                "YOUR_API_KEY",
                catid,
                currentPage,
                shortingstr
        );
    }


}
