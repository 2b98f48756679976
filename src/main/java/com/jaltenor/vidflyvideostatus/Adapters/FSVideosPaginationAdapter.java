/*
 * Feeds a paged list of VideosResult into a RecyclerView, where a loading footer is an empty
 * VideosResult appended at the end. While isLoadingAdded is set, the last row renders as LOADING,
 * showing either a progress bar or an error with retry depending on retryPageLoad. Item rows show
 * a title, a thumbnail and a favorite heart backed by SharedPreference. Tapping a row shows an
 * interstitial if one is loaded; otherwise FSVideoViewActivity opens after a 2-second fallback.
 * The shared field result carries the item to open into the ad's close listener, so the next ad is
 * requested only after each close.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jaltenor.vidflyvideostatus.Activities.FSVideoViewActivity;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Activities.SplashActivity;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;
import java.util.List;

public class FSVideosPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the two view types that getItemViewType returns and that onCreateViewHolder
     * switches on.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private List<VideosResult> videoResults;
    private Context context;
    private Context mCallback;
    /**
     * When true, the last list element is the placeholder footer and not a real video.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    private static final String BASE_URL_IMG = "";
    private String errorMsg;
    /**
     * Shared across bindings. Each bind and each tap overwrites it, and onAdClosed reads it to
     * decide which video to open.
     */
    VideosResult result;
    public static String catename;
    public static int cateid;
    SharedPreference sharedPreference;
    InterstitialAd interstitialad;

    /**
     * showad runs before sharedPreference exists. It only needs context, which is already set on
     * the line above.
     */
    public FSVideosPaginationAdapter(Context context) {
        this.context = context;
        this.mCallback = context;

        showad();

        sharedPreference=new SharedPreference();

        videoResults = new ArrayList<>();
    }

    public List<VideosResult> getVideos() {
        return videoResults;
    }

    /**
     * This replaces the list reference without notifying, so the caller must trigger a refresh.
     */
    public void setVideos(List<VideosResult> videoResults) {
        this.videoResults = videoResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.item_list_fs, parent, false);
                viewHolder = new  VideosViewHolder(viewItem);
                break;
            case LOADING:
                // Inside this case viewType is always LOADING (1), so the no-progress layout is
                // chosen only when MainActivity.Total_Pages equals 1.
                if (viewType==MainActivity.Total_Pages){
                    View v3 = inflater.inflate(R.layout.item_progress_none, parent, false);
                    viewHolder = new LoadingVH(v3);
                }else {
                    View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                    viewHolder = new LoadingVH(v2);
                }

                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Fetched for every view type, including the footer placeholder.
        result = videoResults.get(position); // Video
        switch (getItemViewType(position)) {
            case ITEM:
                final  VideosViewHolder videoVH = (VideosViewHolder) holder;

                videoVH.Videotv.setText(result.getName());

                // parseInt throws NumberFormatException for a null or non-integer view string such
                // as "1.2k", and that exception escapes binding.
                int  views=Integer.parseInt(result.getView());




                String viewCountText = null;

                if (!String.valueOf(views).equals("0")){
                    // Integer division: 2500 views gives k = 2, so "2k"; fewer than 2000 views
                    // leaves viewCountText null. The value is never shown.
                    int k= (views/1000);
                    if (k>1){
                        viewCountText=k+"k";



                    }
                }






                // The shared overlay is shown first, and it doubles as the flag telling the
                // delayed task whether to open the video itself.
                videoVH.videocard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result = videoResults.get(position);
                        MainActivity.linearlay.setVisibility(View.VISIBLE);

                        // When an ad is ready, hiding the overlay stops the delayed task from
                        // opening the viewer. onAdClosed opens it instead.
                        if (interstitialad.isLoaded()) {
                            MainActivity.linearlay.setVisibility(View.GONE);
                            Log.e("withouthandler", "no");
                            interstitialad.show();
                        }


                        try {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // The overlay is still visible only when no ad was shown, so
                                    // this is the no-ad path that opens the tapped video after
                                    // 2000 ms.
                                    if (MainActivity.linearlay.getVisibility() == View.VISIBLE) {

                                        MainActivity.linearlay.setVisibility(View.GONE);

                                        Intent i = new Intent(context, FSVideoViewActivity.class);
                                        i.putExtra("VideosResult", videoResults.get(position));
                                        context.startActivity(i);
                                    }
                                }
                            }, 2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }





                    }
                });

                //fav

                if (videoVH.checkFavoriteItem(result)) {

                    // The tag mirrors the icon state, and the click handler checks it.
                    videoVH.listmore.setImageResource(R.drawable.ic_favourite);

                    videoVH.listmore.setTag("red");
                } else {
                    videoVH.listmore.setImageResource(R.drawable.heart);

                    videoVH.listmore.setTag("grey");
                }

                videoVH.listmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result = videoResults.get(position);

                        // A toast appears only when stored favorites contain the id and the tag is
                        // "red". In every other case the item is added again and the heart turns
                        // red.
                        if (videoVH.checkFavoriteItem(result)
                                && videoVH.listmore.getTag().toString().equalsIgnoreCase("red")) {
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
                requestOptions.placeholder(R.drawable.ic_loaderbg);
                try {
                    // The thumbnail URL is used as given. The placeholder shows while it loads,
                    // and any exception thrown here is only printed.
                    Glide.with(context).applyDefaultRequestOptions(requestOptions).load(result.getImageurl()).into(videoVH.Videoimageiv);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case LOADING:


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
        return videoResults == null ? 0 : videoResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer. For example, 11 elements with the footer added
        // make position 10 LOADING and positions 0–9 ITEM.
        return (position == videoResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
       Helpers
       _________________________________________________________________________________________________
    */

    public void add(VideosResult r) {
        videoResults.add(r);
        // Only the new last index is announced, so existing rows are not rebound.
        notifyItemInserted(videoResults.size() - 1);
    }

    /**
     * Items are added one at a time, so there is one insert notification per item.
     */
    public void addAll(List<VideosResult> moveResults) {
        for (VideosResult result : moveResults) {
            add(result);
        }
    }

    public void remove(VideosResult r) {
        int position = videoResults.indexOf(r);
        // indexOf relies on equals and returns -1 when the item is absent, in which case nothing
        // changes.
        if (position > -1) {
            videoResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Must be called after the page's items are added, because the footer has to be the last
     * element for getItemViewType to find it.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new VideosResult());

    }

    /**
     * Requires a non-empty list: on an empty list getItem(-1) throws IndexOutOfBoundsException.
     * Whatever sits last is removed.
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
     * Displays pagination retry footer view along with appropriate errorMsg
     *
     * @param show
     * @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // Rebinds only the footer row, so it switches between progress bar and error layout.
        notifyItemChanged(videoResults.size() - 1);

        // A null message keeps the previous one, and binding falls back to error_msg_unknown if
        // none was ever set.
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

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
        public void onClick(View view) {
            // The retry button and the error area both switch the footer back to the progress bar.
            switch (view.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    showRetry(false, null);
                    break;
            }
        }
    }

    protected class VideosViewHolder extends RecyclerView.ViewHolder {
        private TextView Videotv;
        private ImageView Videoimageiv;
         private ImageView img_loader;
        LinearLayout videocard;
        ImageView listmore;





        public VideosViewHolder(View itemView) {
            super(itemView);

            Videotv = (TextView) itemView.findViewById(R.id.movie_title);
            listmore = itemView.findViewById(R.id.listmore);

             Videoimageiv = (ImageView) itemView.findViewById(R.id.movie_poster);
            videocard=itemView.findViewById(R.id.videocard);


        }

        /**
         * Reads the whole stored favorites list on every call and matches by id through check. A
         * null list means not a favorite.
         */
        public boolean checkFavoriteItem(VideosResult checkVideosResult) {
            boolean check = false;
            List<VideosResult> favorites = sharedPreference.getFavorites(context);
            if (favorites != null) {
                for (VideosResult result1 : favorites) {
                    if (check(result1, checkVideosResult)) {
                        Log.d("Check", "" + result1.getId());
                        check = true;
                        break;
                    }
                }
            }
            return check;
        }
    }

    /**
     * Ids are compared with equals, so a null id on m1 throws NullPointerException.
     */
    public boolean check(VideosResult m1, VideosResult m2) {
        return m1.getId().equals(m2.getId());
    }


    /**
     * Creates the interstitial and starts loading the first ad. The close listener opens the
     * viewer for the current result and then requests the next ad, so later taps can show one.
     */
    public void showad() {
        interstitialad = new InterstitialAd(context);
        interstitialad.setAdUnitId(SplashActivity.interstital_ad_id);
        interstitialad.loadAd(new AdRequest.Builder().build());

        interstitialad.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                final Intent i = new Intent(context, FSVideoViewActivity.class);
                i.putExtra("VideosResult", result);
                context.startActivity(i);

                AdRequest adRequest = new AdRequest.Builder().build();

                interstitialad.loadAd(adRequest);

            }
        });
    }


}
