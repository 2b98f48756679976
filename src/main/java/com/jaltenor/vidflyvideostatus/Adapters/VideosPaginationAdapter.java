/*
 * Backs a RecyclerView with a growing list of VideosResult rows, plus an optional last row that
 * shows either a progress bar or a retry message. Callers append pages with addAll and wrap each
 * load in addLoadingFooter and removeLoadingFooter, calling showRetry when a load fails.
 * getItemViewType reads isLoadingAdded to decide whether the last row is that footer. Each video
 * row shows a title, a thumbnail, a favorite heart and, on every fifth position, a banner ad.
 * Tapping a row shows the interstitial if one is loaded, then opens VideoViewActivity either when
 * the ad closes or after a two-second delay, with the shared result field carrying the chosen
 * video.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Activities.SplashActivity;
import com.jaltenor.vidflyvideostatus.Activities.VideoViewActivity;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;
import java.util.List;

public class VideosPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private static final String BASE_URL_IMG = "";


    /**
     * Backing list. When the footer is present, it is an empty VideosResult stored as the last
     * element, so size() includes it.
     */
    private List<VideosResult> videoResults;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Created and loaded once in the constructor through showad and reloaded after each close, so
     * every row shares this one ad.
     */
    InterstitialAd interstitialad;

    /**
     * True between addLoadingFooter and removeLoadingFooter. While it is set, the last position
     * renders as the footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer binds its error layout instead of the progress bar.
     */
    private boolean retryPageLoad = false;

    /**
     * Last non-null message passed to showRetry. Later calls that pass null leave it unchanged.
     */
    private String errorMsg;
    public static int cateid;
    public static String catename;
    /**
     * Video of the row most recently bound or clicked. onAdClosed reads it to choose what to open,
     * so a click must set it before the ad is shown.
     */
    VideosResult result;
    SharedPreference sharedPreference;
    private Context mCallback;

    /**
     * Starts loading the interstitial at once, so the context must be usable for ads when the
     * adapter is built. The list starts empty.
     */
    public VideosPaginationAdapter(Context context) {
        this.context = context;
        mCallback = context;
        showad();

        sharedPreference = new SharedPreference();
        videoResults = new ArrayList<>();

    }

    public List<VideosResult> getVideos() {
        return videoResults;
    }

    /**
     * Only swaps the reference. No notify call is made here, so the RecyclerView is not told about
     * the change.
     */
    public void setVideos(List<VideosResult> videoResults) {
        this.videoResults = videoResults;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 11 entries and the footer added, position 10 is LOADING and positions 0 to
        // 9 are ITEM. Without the flag, all 11 are ITEM.
        return (position == videoResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                View view1 = inflater.inflate(R.layout.item_list, parent, false);
                viewHolder = new VideosViewHolder(view1);
                break;
            case LOADING:
                // viewType is LOADING (1) in this branch, so item_progress_none is used only when
                // MainActivity.Total_Pages equals 1; otherwise item_progress is used.
                if (viewType == MainActivity.Total_Pages) {
                    View v2 = inflater.inflate(R.layout.item_progress_none, parent, false);
                    viewHolder = new VideosPaginationAdapter.LoadingVH(v2);
                } else {
                    View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                    viewHolder = new VideosPaginationAdapter.LoadingVH(v2);

                }

                break;
        }

        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Set before the switch, so for the footer row the shared field holds the empty
        // placeholder.
        result = videoResults.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
            final VideosPaginationAdapter.VideosViewHolder videoVH = (VideosPaginationAdapter.VideosViewHolder) holder;

            // Every fifth row shows a banner ad
            int remainder = position % 5;
            // Positions 0, 5, 10 and so on show the container. Both branches set visibility
            // because a recycled holder may come from a row with the other state.
            if (remainder == 0) {
                videoVH.adContainer.setVisibility(View.VISIBLE);
            } else {
                videoVH.adContainer.setVisibility(View.GONE);
            }

            videoVH.Videotv.setText(result.getName());

            // Integer.parseInt throws NumberFormatException if the string is null or not a plain
            // integer, which aborts the bind.
            int views = Integer.parseInt(result.getView());

            String viewCountText="";
            if(views==0){

            }

            else if(views/1000>1){

                // Integer division: 2500 gives "2k", but 1500 gives 1, which is not greater than
                // 1, so the text stays empty. A count of 0 also leaves it empty.
                viewCountText=(views/1000)+"k";
            }

            videoVH.videocard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result = videoResults.get(position);
                    // The overlay's visibility works as a flag for the delayed task below. It
                    // stays visible only when no interstitial was shown.
                    MainActivity.linearlay.setVisibility(View.VISIBLE);


                    // When the ad is shown the overlay is hidden, so the delayed task skips
                    // navigation and onAdClosed opens the video instead.
                    if (interstitialad.isLoaded()) {
                        MainActivity.linearlay.setVisibility(View.GONE);
                        Log.e("withouthandler", "no");
                        interstitialad.show();
                    }
                    try {


                        // After 2000 ms, opens the video only if the overlay is still visible. A
                        // no-argument Handler posts to the current thread's looper, here the UI
                        // thread that handled the click.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (MainActivity.linearlay.getVisibility()==View.VISIBLE) {
                                    MainActivity.linearlay.setVisibility(View.GONE);
                                        Intent postDetail = new Intent(context, VideoViewActivity.class);

                                        // Reads the row through the captured position when the
                                        // task runs, not through the shared result field.
                                        postDetail.putExtra("VideosResult", videoResults.get(position));
                                        context.startActivity(postDetail);
                                    }

                            }
                        }, 2000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });

            // Reads the saved favorites on every bind. The icon and tag are set in both branches
            // because the holder may be recycled.
            if (videoVH.checkFavoriteItem(result)) {
                videoVH.listmore.setImageResource(R.drawable.ic_favourite);
                // The tag mirrors the icon so the click handler can see the current display state.
                videoVH.listmore.setTag("red");
            } else {
                videoVH.listmore.setImageResource(R.drawable.heart);
                videoVH.listmore.setTag("grey");

            }
            videoVH.listmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result = videoResults.get(position);
                    // The add is skipped only when the id is already stored and the icon shows
                    // red. Otherwise addFavorite runs, including when the id is stored but the tag
                    // is grey.
                    if (videoVH.checkFavoriteItem(result) && videoVH.listmore.getTag().toString().equalsIgnoreCase("red")) {

                        Toast.makeText(context, "Video Already added Favorite", Toast.LENGTH_SHORT).show();

                    } else {
                        sharedPreference.addFavorite(context, result);

                        videoVH.listmore.setImageResource(R.drawable.ic_favourite);
                        videoVH.listmore.setTag("red");

                        Toast.makeText(context, "Video Added to Favorites", Toast.LENGTH_SHORT).show();

                    }
                }
            });
            RequestOptions requestOptions = new RequestOptions();
            // The placeholder shows until the image arrives. Exceptions raised while starting the
            // load are printed, and binding continues.
            requestOptions.placeholder(R.drawable.ic_loaderbg);
           try {
               Glide.with(context).applyDefaultRequestOptions(requestOptions).load(result.getImageurl()).into(videoVH.Videoimageiv);
           }catch (Exception e){
               e.printStackTrace();
           }

               break;
            case LOADING:

                // retryPageLoad picks which child is visible. A null errorMsg falls back to the
                // R.string.error_msg_unknown text.
                VideosPaginationAdapter.LoadingVH loadingVH = (VideosPaginationAdapter.LoadingVH) holder;
                if (retryPageLoad) {

                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);

                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getString(R.string.error_msg_unknown));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }

                break;
        }

    }

    @Override
    public int getItemCount() {
        // Guards against setVideos(null). Most other methods still dereference the list directly.
        return videoResults == null ? 0 : videoResults.size();
    }

    /**
     * Notifies only the new last position. Because addAll loops over this, a page of n items
     * raises n separate inserts.
     */
    public void add(VideosResult r) {
        videoResults.add(r);
        notifyItemInserted(videoResults.size() - 1);
    }

    public void addAll(List<VideosResult> moveResults) {
        for (VideosResult result : moveResults) {
            add(result);
        }
    }

    /**
     * indexOf uses equals and finds the first match. An absent item leaves both the list and the
     * view untouched.
     */
    public void remove(VideosResult r) {
        int position = videoResults.indexOf(r);
        if (position > -1) {
            videoResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The flag is set before add, so when the insert is bound, getItemViewType already treats the
     * new last row as the footer.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new VideosResult());
    }

    /**
     * Call only after addLoadingFooter: this removes whatever element is last. On an empty list,
     * getItem(-1) throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = videoResults.size() - 1;
        VideosResult result = getItem(position);

        if (result != null) {
            videoResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public VideosResult getItem(int position) {
        return videoResults.get(position);
    }


    /**
     * Rebinds the last row, which is the footer while isLoadingAdded is set. errorMsg changes only
     * when non-null, so showRetry(true, null) reuses the previous message.
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(videoResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Both the retry button and the whole error layout send clicks to this holder's onClick.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = (ImageButton) itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = (TextView) itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = (LinearLayout) itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // Switches the footer back to the progress bar. No page request is made from
                    // here.
                    showRetry(false, null);
                    break;
            }
        }
    }

    /**
     * Each instance builds and loads its own banner AdView when created, so every inflated row
     * sends an ad request even if its container is later hidden.
     */
    protected class VideosViewHolder extends RecyclerView.ViewHolder {

        private TextView Videotv;
        private ImageView Videoimageiv;
        ImageView listmore;

        LinearLayout videocard;
        LinearLayout adContainer;

        public VideosViewHolder(View itemView) {
            super(itemView);
            // Ad setup failures are printed and swallowed, so the row's other views below are
            // still looked up.
            try {
                adContainer = itemView.findViewById(R.id.adViewad);
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(SplashActivity.banner_ad_id);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
                adContainer.addView(adView, adParams);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Videotv = itemView.findViewById(R.id.movie_title);

            listmore = (ImageView) itemView.findViewById(R.id.listmore);
            Videoimageiv = (ImageView) itemView.findViewById(R.id.movie_poster);

            videocard = itemView.findViewById(R.id.videocard);


        }

        /**
         * Loads the favorites from SharedPreference on each call and matches by id. A null list
         * counts as not a favorite.
         */
        public boolean checkFavoriteItem(VideosResult video) {
            boolean check = false;
            List<VideosResult> favorites = sharedPreference.getFavorites(context);
            if (favorites != null) {
                for (VideosResult result : favorites) {
                    if (check(result, video)) {
                        check = true;

                        Log.d("Check", "" + result.getId());
                        break;
                    }
                }
            }
            return check;
        }

    }

    /**
     * Compares ids only. The first argument's id must be non-null, or the equals call throws a
     * NullPointerException.
     */
    public boolean check(VideosResult result, VideosResult video) {
        if (result.getId().equals(video.getId())) {
            return true;
        }
        return false;
    }


    /**
     * Loads one ad up front. When the ad is dismissed, the listener opens the video in the shared
     * result field, then requests a fresh ad for the next click.
     */
    public void showad() {
        interstitialad = new InterstitialAd(context);
        interstitialad.setAdUnitId(SplashActivity.interstital_ad_id);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialad.loadAd(adRequest);

        interstitialad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Open the video, then load the next interstitial.
                Intent postDetail = new Intent(context, VideoViewActivity.class);


                // Holds whichever value was written last: the row from the last click, or a row
                // from any bind that ran after it.
                postDetail.putExtra("VideosResult", result);

                context.startActivity(postDetail);
                interstitialad.loadAd(new AdRequest.Builder().build());
            }
        });

    }
}
