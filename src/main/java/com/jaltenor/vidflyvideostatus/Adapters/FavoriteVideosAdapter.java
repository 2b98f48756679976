/*
 * Shows the stored favorite videos as a list of rows, each with a thumbnail, a title and a heart
 * icon. Tapping the thumbnail starts VideoViewActivity with the row's VideosResult as the
 * "VideosResult" extra. Tapping the heart while its tag is "red" removes the entry through
 * SharedPreference, empties the shown list, finishes the current activity and starts
 * FavoriteActivity again. Every holder starts with the red tag, so the first heart tap on any row
 * removes that row.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltenor.vidflyvideostatus.Activities.FavoriteActivity;
import com.jaltenor.vidflyvideostatus.Activities.VideoViewActivity;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;

public class FavoriteVideosAdapter extends RecyclerView.Adapter<FavoriteVideosAdapter.ViewHolder> {
    Context mContext;
    /**
     * Used only by the heart click listener to remove a favorite; one instance per adapter.
     */
    SharedPreference sharedPreference = new SharedPreference();
    /**
     * Holds the caller's list by reference, so the clear() on removal also empties the list the
     * caller passed in.
     */
    private ArrayList<VideosResult> mVideoList;

    public FavoriteVideosAdapter(Context context, ArrayList<VideosResult> videos) {
        mVideoList = videos;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_video_fav, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Both click listeners below look the item up again with the position captured here, not
        // with the holder's current position.
        final VideosResult video = mVideoList.get(position);

        // asynchronously load video thumb
        try {
            // Glide is handed the video URL itself, centre-cropped and cached with the AUTOMATIC
            // disk strategy. An exception while building the request is only printed, so the title
            // and click listeners are still set.
            Glide.with(mContext)
                    .applyDefaultRequestOptions(RequestOptions.centerCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .load(video.getVideourl()).into(holder.imgThumbVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // set video title
        holder.txtVideoTitle.setText(video.getName());

        // open clicked video in new activity
        holder.imgThumbVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, VideoViewActivity.class);
                i.putExtra("VideosResult", mVideoList.get(position));
                mContext.startActivity(i);
            }
        });

        holder.listmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is always set in the ViewHolder constructor, so getTag() is never null
                // here. After one removal it becomes "grey", and further taps on that holder do
                // nothing.
                if (holder.listmore.getTag().toString().equalsIgnoreCase("red")) {
                    // SharedPreference receives the context, the tapped item and its bind-time
                    // position.
                    sharedPreference.removeFavorite(mContext, mVideoList.get(position), position);
                    holder.listmore.setTag("grey");
                    holder.listmore.setImageResource(R.drawable.heart);

                    // Emptying the list and notifying leaves the RecyclerView with no rows while
                    // the activity is being finished.
                    mVideoList.clear();
                    notifyDataSetChanged();

                    // restart the favorites screen so it reloads the list
                    ((Activity) mContext).finish();

                    // mContext must be an Activity, because it is cast to call finish() just
                    // above; the new FavoriteActivity is started from that finishing activity.
                    Intent intent = new Intent(mContext, FavoriteActivity.class);
                    mContext.startActivity(intent);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    /**
     * The heart icon and the "red" tag are set once, when the holder is created; onBindViewHolder
     * never resets them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumbVideo, listmore;
        TextView txtVideoTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            listmore = itemView.findViewById(R.id.listmore);
            imgThumbVideo = itemView.findViewById(R.id.imgThumbVideo);
            txtVideoTitle = itemView.findViewById(R.id.txtVideoTitle);
            listmore.setImageResource(R.drawable.ic_favourite);
            listmore.setTag("red");
        }
    }
}
