/*
 * Feeds a RecyclerView with paged VideosResult rows and an optional trailing footer that shows
 * progress or a retry error. The loading code wraps each page in addLoadingFooter and
 * removeLoadingFooter and reports failures through showRetry, and getItemViewType uses
 * isLoadingAdded to mark the last row as that footer. Video rows carry a title, thumbnail,
 * favorite heart and, at every fifth position, a banner ad. A tap shows the adapter's interstitial
 * when one is ready and otherwise opens VideoViewActivity after two seconds, using
 * CategoryVideoActivity.linearlay as the signal between the two paths.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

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
import com.jaltenor.vidflyvideostatus.Activities.CategoryVideoActivity;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Activities.SplashActivity;
import com.jaltenor.vidflyvideostatus.Activities.VideoViewActivity;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;
import java.util.List;

public class VideoscatPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private static final String BASE_URL_IMG = "";


    /**
     * Backing list. While the footer is shown, its empty placeholder is the last element and
     * counts toward size().
     */
    private List<VideosResult> videoResults;

    /**
     * Type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * One interstitial per adapter, loaded by showad from the constructor and reloaded after every
     * dismissal.
     */
    InterstitialAd interstitialad;

    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter. It decides whether the final
     * position binds as the footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * Chooses the footer's error layout over its progress bar when true.
     */
    private boolean retryPageLoad = false;

    /**
     * Message kept from the most recent showRetry call that passed a non-null value.
     */
    private String errorMsg;
    public static int cateid;
    public static String catename;
    /**
     * Shared between binding, clicks and onAdClosed. The last write before the ad closes decides
     * which video opens.
     */
    VideosResult result;
    SharedPreference sharedPreference;
    private Context mCallback;

    /**
     * Ad loading begins inside the constructor, so the context must support ads here. The list
     * starts empty.
     */
    public VideoscatPaginationAdapter(Context context) {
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
     * Replaces the list without notifying the RecyclerView.
     */
    public void setVideos(List<VideosResult> videoResults) {
        this.videoResults = videoResults;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 6 entries with the flag set make position 5 LOADING and positions 0 to 4 ITEM.
        // With the flag cleared, position 5 is ITEM.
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
                viewHolder = new VideoscatPaginationAdapter.VideosViewHolder(view1);
                break;
            case LOADING:
                // This branch only runs for viewType 1, so item_progress_none is used only when
                // MainActivity.Total_Pages is 1; otherwise item_progress is used.
                if (viewType == MainActivity.Total_Pages) {
                    View v2 = inflater.inflate(R.layout.item_progress_none, parent, false);
                    viewHolder = new VideoscatPaginationAdapter.LoadingVH(v2);
                } else {
                    View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                    viewHolder = new VideoscatPaginationAdapter.LoadingVH(v2);

                }

                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Assigned before the type check, so footer binds leave the empty placeholder in the
        // shared field.
        result = videoResults.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
            final VideoscatPaginationAdapter.VideosViewHolder videoVH = (VideoscatPaginationAdapter.VideosViewHolder) holder;

            // Every fifth row shows a banner ad
            int remainder = position % 5;
            // Position 0, 5, 10 and so on keep the ad visible. Setting visibility in both branches
            // undoes the state a recycled holder carries over.
            if (remainder == 0) {
                videoVH.adContainer.setVisibility(View.VISIBLE);
            } else {
                videoVH.adContainer.setVisibility(View.GONE);
            }
            videoVH.Videotv.setText(result.getName());

            // A null or non-numeric view string makes parseInt throw NumberFormatException and
            // ends the bind.
            int views = Integer.parseInt(result.getView());

            String viewCountText="";
            if(views==0){

            }

            else if(views/1000>1){

                // Uses integer division: 3400 gives "3k", while 1999 gives 1, which fails the
                // greater-than-1 test and leaves the text empty.
                viewCountText=(views/1000)+"k";
            }

            videoVH.videocard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result = videoResults.get(position);
                    // The overlay is made visible first. The delayed task below treats it still
                    // being visible as meaning no interstitial took over.
                    CategoryVideoActivity.linearlay.setVisibility(View.VISIBLE);


                    // Hiding the overlay here stops the delayed task from navigating, leaving
                    // onAdClosed to open the video.
                    if (interstitialad.isLoaded()) {
                        CategoryVideoActivity.linearlay.setVisibility(View.GONE);
                        Log.e("withouthandler", "no");
                        interstitialad.show();}
                    try {


                        // Runs on the looper of the clicking thread after 2000 ms and navigates
                        // only if the overlay was not hidden in the meantime.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (CategoryVideoActivity.linearlay.getVisibility()==View.VISIBLE) {
                                    CategoryVideoActivity.linearlay.setVisibility(View.GONE);

                                    Intent postDetail = new Intent(context, VideoViewActivity.class);

                                    // Looks up the row again by the captured position, not through
                                    // the shared result field.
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

            // Favorites are read again on every bind. Both branches set the icon and tag so
            // recycled holders show the right state.
            if (videoVH.checkFavoriteItem(result)) {
                videoVH.listmore.setImageResource(R.drawable.ic_favourite);
                // The tag records the icon state so the click handler can read it back.
                videoVH.listmore.setTag("red");
            } else {
                videoVH.listmore.setImageResource(R.drawable.heart);
                videoVH.listmore.setTag("grey");

            }
            videoVH.listmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result = videoResults.get(position);
                    // A toast replaces the add only when the id is stored and the tag reads red. A
                    // grey tag leads to addFavorite even for a stored id.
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
            // The placeholder is shown while the thumbnail loads. Errors thrown while starting
            // Glide are printed and the bind goes on.
            requestOptions.placeholder(R.drawable.ic_loaderbg);
            try {
                Glide.with(context).applyDefaultRequestOptions(requestOptions).load(result.getImageurl()).into(videoVH.Videoimageiv);
            }catch (Exception e){
                e.printStackTrace();
            }



                break;
            case LOADING:

                // The footer shows the error layout when retryPageLoad is set, using the
                // R.string.error_msg_unknown text if no message was given.
                LoadingVH loadingVH = (LoadingVH) holder;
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
        // Null-safe count for setVideos(null). Other methods assume a non-null list.
        return videoResults == null ? 0 : videoResults.size();
    }

    /**
     * Appends at the end and notifies that single position. addAll calls this once per element.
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
     * Removes the first element equal to r. If there is none, nothing changes and no notification
     * is sent.
     */
    public void remove(VideosResult r) {
        int position = videoResults.indexOf(r);
        if (position > -1) {
            videoResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The flag comes first so that binding the newly inserted last row already yields LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new VideosResult());
    }

    /**
     * Expects the footer to be last: it removes the last element whatever it is. An empty list
     * makes getItem(-1) throw.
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
     * Refreshes the last row, the footer while one is present. Passing null keeps the earlier
     * message.
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(videoResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Clicks on either the retry button or the error layout reach the onClick below.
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
                    // Only restores the progress bar in the footer. This handler makes no load
                    // request.
                    showRetry(false, null);
                    break;
            }
        }
    }

    /**
     * Builds and loads a banner AdView in its constructor, so each inflated row requests an ad
     * whether or not its container is later shown.
     */
    protected class VideosViewHolder extends RecyclerView.ViewHolder {

        private TextView Videotv;
        private ImageView Videoimageiv;
        ImageView listmore;

        LinearLayout videocard;
        LinearLayout adContainer;

        public VideosViewHolder(View itemView) {
            super(itemView);
            // Ad setup errors are printed so the lookups of the row's other views below still run.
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
         * Pulls the favorites from SharedPreference on every call and looks for a matching id. A
         * null list yields false.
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
     * Matches on id alone. A null id on the first argument makes equals throw a
     * NullPointerException.
     */
    public boolean check(VideosResult result, VideosResult video) {
        if (result.getId().equals(video.getId())) {
            return true;
        }
        return false;
    }


    /**
     * Requests the first ad at once. On dismissal, the listener opens the video in the shared
     * result field and then requests the next ad.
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

                // Carries whatever result was last assigned, either by the click or by a later
                // bind.
                postDetail.putExtra("VideosResult", result);
                context.startActivity(postDetail);
                interstitialad.loadAd(new AdRequest.Builder().build());
            }
        });

    }
}
