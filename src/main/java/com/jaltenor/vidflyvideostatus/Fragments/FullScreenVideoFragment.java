/*
 * Paged two-column grid of full-screen videos from VideoService. loadFirstPage requests
 * currentPage and works out the page count. After that, PaginationScrollListener calls
 * loadMoreItems near the end of the grid, which raises currentPage and runs loadNextPage. The
 * listener reads isLoading and isLastPage to avoid overlapping or extra requests, and the
 * adapter's loading footer marks that more pages remain. A failed request shows the error layout,
 * whose reload button runs loadFirstPage again for the current currentPage.
 */
package com.jaltenor.vidflyvideostatus.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Adapters.FSVideosPaginationAdapter;
import com.jaltenor.vidflyvideostatus.Adapters.PaginationScrollListener;
import com.jaltenor.vidflyvideostatus.Models.Videos;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Services.RetrofitVideoApiBaseUrl;
import com.jaltenor.vidflyvideostatus.Services.VideoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Feed of full-screen videos: a paged two-column grid, with a reload button when the first page
 * fails.
 */
public class FullScreenVideoFragment extends Fragment {

    /**
     * Pages passed to the service are numbered from 1.
     */
    public static final int PAGE_START = 1;
    FSVideosPaginationAdapter adapter;
    GridLayoutManager gridLayoutManager;
    RecyclerView rv;
    LinearLayout progressBar;
    LinearLayout layoutError;
    FrameLayout videosframelayout;
    Button btnReload;
    public VideoService videoService;
    public boolean isLoading = false;
    public boolean isLastPage = false;
    public int currentPage = PAGE_START;
    /**
     * This is set from the first page's answer, and the scroll listener reads it through
     * getTotalPageCount.
     */
    int pageCount;

    public static FullScreenVideoFragment newInstance() {
        return new FullScreenVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fullscreen_video, container, false);
        // A new view gets a new, empty adapter, so paging starts again at the first page.
        currentPage = PAGE_START;
        videosframelayout = (FrameLayout) view.findViewById(R.id.videosframelayout);
        btnReload = (Button) view.findViewById(R.id.btnReload);
        layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
        rv = (RecyclerView) view.findViewById(R.id.main_recycler);
        progressBar = (LinearLayout) view.findViewById(R.id.main_progress);

        adapter = new FSVideosPaginationAdapter(getActivity());
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so further scroll events do not ask for the
                // same page twice.
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                return pageCount;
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

        // The service has to exist before loadFirstPage, which calls it right away.
        videoService = RetrofitVideoApiBaseUrl.getClient().create(VideoService.class);
        loadFirstPage();

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The frame is shown again and the error hidden before the retry; another failure
                // of the first page hides the frame again. After a failed next page, currentPage
                // is still that page, so the retry asks for it.
                videosframelayout.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
                loadFirstPage();
            }
        });
        return view;
    }

    private void loadFirstPage() {
        callFullScreenVideosApi().enqueue(new Callback<Videos>() {
            @Override
            public void onResponse(Call<Videos> call, Response<Videos> response) {
                // A non-2xx response is passed to onFailure as an HttpException, so both kinds of
                // failure show the same error layout.
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // A reload after a failed next page arrives here with isLoading still set.
                isLoading = false;
                // 10 videos a page, the last one partial.
                pageCount = (response.body().getTotalResults() + 9) / 10;
                progressBar.setVisibility(View.GONE);
                // Results are appended, so after a reload following a failed next page the earlier
                // pages stay and the new one follows them.
                adapter.addAll(response.body().getResults());
                // With 25 results, pageCount is (25 + 9) / 10 = 3, so page 1 adds a footer; 0
                // results give 0 pages and isLastPage is set at once. The static copy lets the
                // pagination adapters compare against it.
                MainActivity.Total_Pages = pageCount;
                // currentPage below pageCount means more pages remain, and the footer row is what
                // brings the grid's end into view for the next request.
                if (currentPage < pageCount) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<Videos> call, Throwable t) {
                videosframelayout.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    private void loadNextPage() {
        callFullScreenVideosApi().enqueue(new Callback<Videos>() {
            @Override
            public void onResponse(Call<Videos> call, Response<Videos> response) {
                if (!response.isSuccessful()) { onFailure(call, new HttpException(response)); return; }
                // The footer is removed before adding results so the new rows follow the last
                // video rather than the footer.
                adapter.removeLoadingFooter();
                isLoading = false;
                adapter.addAll(response.body().getResults());
                // With pageCount 3, page 2 adds a footer again, while page 3 sets isLastPage and
                // no further requests follow.
                if (currentPage < pageCount) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<Videos> call, Throwable t) {
                t.printStackTrace();
                // The footer goes; isLoading stays set, so scrolling asks for nothing more until
                // reload asks for this page again through loadFirstPage.
                adapter.removeLoadingFooter();
                // The frame is left visible, so videos already loaded stay on screen with the
                // error layout.
                layoutError.setVisibility(View.VISIBLE);
            }
        });
    }

    private Call<Videos> callFullScreenVideosApi() {
        // The page requested is currentPage at call time, which loadMoreItems raises before
        // calling.
        return videoService.getFullScreenVideos("YOUR_API_KEY", currentPage);
    }
}
