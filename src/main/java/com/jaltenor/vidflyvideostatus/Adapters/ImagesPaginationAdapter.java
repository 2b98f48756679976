/*
 * Drives a paged list of remote images that ends in an optional footer row showing either a
 * progress bar or an error message. Callers append pages with addAll, call addLoadingFooter while
 * the next page loads, call removeLoadingFooter when it arrives, and call showRetry to switch the
 * footer to its error state. addLoadingFooter appends an empty ImagesResult and sets
 * isLoadingAdded, so the last position is typed LOADING. Tapping an image stores the current list
 * in the static ImagesResultsstatic and starts MainImageViewActivity with the tapped index as the
 * "id" extra.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Activities.MainImageViewActivity;
import com.jaltenor.vidflyvideostatus.Activities.SplashActivity;
import com.jaltenor.vidflyvideostatus.Models.ImagesResult;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;
import java.util.List;

public class ImagesPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final String BASE_URL_IMG = "";
    /**
     * Static, so it keeps whichever list was last tapped, by reference and not as a copy, for as
     * long as the class is loaded.
     */
    public static List<ImagesResult> ImagesResultsstatic;
    public List<ImagesResult> ImagesResults;
    ProgressDialog pDialog;
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    private String errorMsg;
    private Context context;
    private Context mCallback;

    public ImagesPaginationAdapter(Context context) {
        this.context = context;
        this.mCallback = context;
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        ImagesResults = new ArrayList<>();
    }

    public List<ImagesResult> getImages() {
        return ImagesResults;
    }

    /**
     * Replaces the list reference without notifying; rows on screen change only after a later
     * notify call.
     */
    public void setImages(List<ImagesResult> imagesResults) {
        this.ImagesResults = imagesResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.item_image_list, parent, false);
                viewHolder = new VideosViewHolder(viewItem);
                break;
            case LOADING:
                // Inside this case viewType is always 1, so the no-progress layout is chosen only
                // when MainActivity.Total_Pages equals 1. A Total_Pages of 5, for example, gives
                // item_progress.
                if (viewType == MainActivity.Total_Pages) {
                    View viewNoLoading = inflater.inflate(R.layout.item_progress_none, parent, false);
                    viewHolder = new LoadingVH(viewNoLoading);
                } else {
                    View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                    viewHolder = new LoadingVH(viewLoading);
                }
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // For the footer position this is the empty ImagesResult added by addLoadingFooter, and it
        // is not used in that case.
        final ImagesResult result = ImagesResults.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final VideosViewHolder imageViewHolder = (VideosViewHolder) holder;

                // The banner container filled in the VideosViewHolder constructor is hidden on
                // every bind.
                imageViewHolder.adContainer.setVisibility(View.GONE);

                imageViewHolder.image_list_thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list is published at click time, and the index is the position
                        // captured at bind.
                        ImagesResultsstatic = ImagesResults;
                        Intent intent = new Intent(context, MainImageViewActivity.class);
                        intent.putExtra("id", position);
                        context.startActivity(intent);
                    }
                });

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.ic_loaderbg);

                try {
                    Glide.with(context)
                            .applyDefaultRequestOptions(requestOptions)
                            .load("http://media-host.example/vidfly_video_status/images/" + result.getImageurl())
                            .into(imageViewHolder.image_list_thumb);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                // In retry mode the error layout replaces the progress bar and shows the last
                // stored message. When no message was ever stored, it falls back to the localized
                // unknown-error string.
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
        // Guards against a null list, which setImages could install.
        return ImagesResults == null ? 0 : ImagesResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, and only while isLoadingAdded is true, is a footer. With 10
        // images plus a footer, size is 11 and position 10 is LOADING; after removeLoadingFooter,
        // position 9 is ITEM again.
        return (position == ImagesResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(ImagesResult r) {
        ImagesResults.add(r);
        // Each add sends its own notifyItemInserted, so addAll of n images sends n separate insert
        // notifications.
        notifyItemInserted(ImagesResults.size() - 1);
    }

    public void addAll(List<ImagesResult> images) {
        for (ImagesResult image : images) {
            add(image);
        }
    }

    public void remove(ImagesResult r) {
        int position = ImagesResults.indexOf(r);
        if (position > -1) {
            ImagesResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The flag is set before the empty item is appended, so the new last row is already typed
     * LOADING when it is inserted.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new ImagesResult());
    }

    /**
     * Removes whatever element is last, so it must only follow addLoadingFooter; called on an
     * empty list, position is -1 and getItem throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = ImagesResults.size() - 1;
        ImagesResult result = getItem(position);
        if (result != null) {
            ImagesResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ImagesResult getItem(int position) {
        return ImagesResults.get(position);
    }

    /**
     * Refreshes only the last row. A null errorMsg keeps the previously stored message, which the
     * next retry display will show again.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(ImagesResults.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Every image holder builds its own banner AdView with SplashActivity.banner_ad_id and loads
     * an ad when created. Any exception there is printed, so the thumbnail view is still looked up
     * afterwards.
     */
    protected class VideosViewHolder extends RecyclerView.ViewHolder {
        ImageView image_list_thumb;
        LinearLayout adContainer;

        public VideosViewHolder(View itemView) {
            super(itemView);
            try {
                adContainer = itemView.findViewById(R.id.adViewad);
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(SplashActivity.banner_ad_id);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                adContainer.addView(adView,adParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            image_list_thumb = itemView.findViewById(R.id.image_list_thumb);
        }
    }

    /**
     * Tapping either the retry button or the error layout calls showRetry(false, null). That turns
     * the footer back to its progress state and keeps the last error message.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    showRetry(false, null);
                    break;
            }
        }
    }
}
