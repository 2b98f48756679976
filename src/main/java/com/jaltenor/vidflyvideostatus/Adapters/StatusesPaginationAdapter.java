/*
 * Pages text statuses into a RecyclerView, using a loading footer that is an empty
 * TextStatusResult kept as the last element of statusResults. While isLoadingAdded is true,
 * getItemViewType maps that last position to LOADING, which shows a progress bar, or an error row
 * with retry once showRetry(true, ...) is called. A caller appends a page with addAll, adds the
 * footer with addLoadingFooter while fetching, and takes it off with removeLoadingFooter before
 * adding the next page. Item rows show a 1-based number, the status text and, on some rows, a
 * banner ad; a tap publishes the list through the static statusResultsstatic and opens
 * DisplaySingleStatusActivity with the row's index.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jaltenor.vidflyvideostatus.Activities.DisplaySingleStatusActivity;
import com.jaltenor.vidflyvideostatus.Activities.MainActivity;
import com.jaltenor.vidflyvideostatus.Activities.SplashActivity;
import com.jaltenor.vidflyvideostatus.Models.TextStatusResult;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;
import java.util.List;

public class StatusesPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set on each item tap to this adapter's current list object; the opened activity reads it
     * using the passed "id" as index.
     */
    public static List<TextStatusResult> statusResultsstatic;
    private static final String BASE_URL_IMG = "";
    private Context mCallback;

    List<TextStatusResult> statusResults;
    private Context context;

    /**
     * True while the footer placeholder is the last element; getItemViewType depends on it.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer binds as an error row instead of a progress bar.
     */
    private boolean retryPageLoad = false;

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private String errorMsg;

    public StatusesPaginationAdapter(Context context) {
        this.context = context;
        this.mCallback=context;
        statusResults = new ArrayList<>();
    }

    public List<TextStatusResult> getStatuses() {
        return statusResults;
    }

    public void setStatuses(List<TextStatusResult> statusResults) {
        this.statusResults = statusResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any other view type returns null; getItemViewType only yields ITEM and LOADING.
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.item_text_status, parent, false);
                viewHolder = new VideosViewHolder(viewItem);
                break;
            case LOADING:
                // Inside this case viewType is LOADING, which is 1, so the item_progress_none
                // layout is used only when MainActivity.Total_Pages equals 1.
                if(viewType == MainActivity.Total_Pages){
                    View v2 = inflater.inflate(R.layout.item_progress_none, parent, false);
                    viewHolder = new LoadingVH(v2);
                }
                else{
                    View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                    viewHolder = new LoadingVH(v2);
                }

                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TextStatusResult result = statusResults.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final VideosViewHolder videosViewHolder = (VideosViewHolder) holder;

                // every fifth row shows a banner ad
                if(position % 5 == 0)
                {
                    // Positions 0, 5, 10 and so on show the container, while 1 to 4 hide it. The
                    // ad inside it is created once per holder, so a recycled holder keeps its ad
                    // and only the visibility changes here.
                    videosViewHolder.adContainer.setVisibility(View.VISIBLE);
                }
                else
                {
                    videosViewHolder.adContainer.setVisibility(View.GONE);
                }

                // Shows a 1-based number, so position 0 displays "1".
                videosViewHolder.tvnum.setText((position + 1) + "");
                videosViewHolder.tvname.setText(statusResults.get(position).getTextstatus());

                videosViewHolder.cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusResultsstatic=statusResults;
                        Intent intent = new Intent(context, DisplaySingleStatusActivity.class);
                        // The adapter position is passed as the index into statusResultsstatic; the
                        // footer is never tapped as an item, since it is bound as LOADING.
                        intent.putExtra("id",position);
                        context.startActivity(intent);
                    }
                });

                break;

            case LOADING:

                LoadingVH loadingVH = (LoadingVH) holder;
                // The message falls back to R.string.error_msg_unknown while showRetry has never
                // been given a non-null message.
                if(retryPageLoad){

                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getString(R.string.error_msg_unknown));

                }else{
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        return statusResults == null ? 0 : statusResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With three statuses plus the footer the size is 4, so position 3 is LOADING and 0 to 2
        // are ITEM; once removeLoadingFooter clears the flag, the last row is an ITEM again.
        return (position == statusResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
   */

    public void add(TextStatusResult r) {
        // Appends and notifies only the new last position, so existing rows are not rebound;
        // addAll repeats this once per element, each with its own insert notification.
        statusResults.add(r);
        notifyItemInserted(statusResults.size() - 1);
    }

    public void addAll(List<TextStatusResult> moveResults) {
        for (TextStatusResult result : moveResults) {
            add(result);
        }
    }

    public void remove(TextStatusResult r) {
        // Looks the element up with TextStatusResult.equals; an element that is not found leaves
        // both the list and the view unchanged.
        int position = statusResults.indexOf(r);
        if (position > -1) {
            statusResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The flag is cleared first so no row is treated as the footer while rows are removed one
        // at a time from the front, each with its own removal notification.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // The footer must stay last for getItemViewType, so page rows go in before this call; a
        // row added afterwards leaves the placeholder mid-list, where it binds as an ITEM.
        isLoadingAdded = true;
        // The footer is an empty TextStatusResult appended to the data, so getStatuses includes it
        // while loading.
        add(new TextStatusResult());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Removes whatever element is last, so the footer must still be last; on an empty list the
        // position is -1 and getItem throws.
        int position = statusResults.size() - 1;
        TextStatusResult result = getItem(position);

        if (result != null) {
            statusResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public TextStatusResult getItem(int position) {
        return statusResults.get(position);
    }

    /*
   View Holders
   _________________________________________________________________________________________________
    */

    /**
     * Main list's content ViewHolder
     */
    protected class VideosViewHolder extends RecyclerView.ViewHolder {
        CardView cardview;
        TextView tvname, tvnum;
        LinearLayout adContainer;
        RelativeLayout statusrelativelayout;

        public VideosViewHolder(View itemView) {
            super(itemView);

            // Each item holder builds and loads its own banner once, when it is created; any
            // exception here is printed and the view lookups below still run.
            try {
                adContainer = itemView.findViewById(R.id.adViewad);

                // Create a banner ad. The ad size and ad unit ID must be set before calling
                // loadAd.
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(SplashActivity.banner_ad_id);

                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                adView.loadAd(adRequest);

                LinearLayout.LayoutParams mAdViewLayoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                        );
                adContainer.addView(adView, mAdViewLayoutParams);

            }
            catch (Exception e){
                e.printStackTrace();
            }

            cardview = itemView.findViewById(R.id.cardview);
            tvname = itemView.findViewById(R.id.tvname);
            tvnum = itemView.findViewById(R.id.tvnum);
            statusrelativelayout=itemView.findViewById(R.id.statusrelativelayout);

        }
    }

    /**
     * ViewHolder for the loading state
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

            // Both the retry button and the whole error layout go to onClick below.
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.loadmore_errorlayout || id == R.id.loadmore_retry) {

                // Puts the footer back in the progress state; passing null keeps the last errorMsg
                // for a later error.
                showRetry(false, null);

            }
        }

    }

    /**
     * Rebinds the last row, which is the footer while isLoadingAdded is true; a null errorMsg
     * keeps the earlier message instead of clearing it.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(statusResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


}
