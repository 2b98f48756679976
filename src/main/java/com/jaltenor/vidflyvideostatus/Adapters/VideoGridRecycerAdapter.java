/*
 * Binds a list of VideosResult items to grid rows that show a thumbnail and a title and offer
 * play, share and delete actions. The three-argument constructor sets the list, a DatabaseHelper
 * and the storage folder that the click handlers from onBindViewHolder use. Tapping the image
 * opens VideoViewActivity with the item, and the share icon sends the matching .mp4 through a
 * FileProvider URI. The delete icon asks for confirmation, then removes the database entry, the
 * file and the list item. The FileModel list only carries checkbox state, which resetAdapter
 * clears.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaltenor.vidflyvideostatus.Activities.VideoViewActivity;
import com.jaltenor.vidflyvideostatus.DatabaseHelper;
import com.jaltenor.vidflyvideostatus.Models.FileModel;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoGridRecycerAdapter extends RecyclerView.Adapter<VideoGridRecycerAdapter.ViewHolderImages> {
    /**
     * Selection state, reset by resetAdapter together with checkBoxVisibility and the FileModel
     * flags.
     */
    boolean isAllSelected;
    int selectedImageCount;
    onItemLongClickListener onItemLongClickListener;
    public static String videoouri;
    int activity_type;
    /**
     * Folder set by the three-argument constructor; the delete handler builds the file path from
     * it and the item name.
     */
    private File root;
    DatabaseHelper dbhelper;
    int checkBoxVisibility = View.GONE;
    ArrayList<Object> mVideoModelsList;
    List<FileModel> aVideoList;

    private Activity context;


    private ClickListener clickListener;

    /**
     * Leaves the list, the FileModel list and the DatabaseHelper unset, so getItemCount reports 0.
     */
    public VideoGridRecycerAdapter(Activity activity) {
        this.context = activity;
    }

    public VideoGridRecycerAdapter(Activity activity, ArrayList<Object> videoModelsList, List<FileModel> fileModelList) {
        this.context = activity;

        dbhelper = new DatabaseHelper(context);

        root = new File("/sdcard/Video Song Status/");
        mVideoModelsList = videoModelsList;
        aVideoList = fileModelList;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolderImages onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                .custom_row_for_image_recycler, viewGroup, false);

        return new ViewHolderImages(view);
    }


    @Override
    public void onBindViewHolder(ViewHolderImages viewHolderImages, final int position) {
        // The list is typed as Object, so every element must be a VideosResult or this cast throws
        // ClassCastException.
        final VideosResult mVideoModel = (VideosResult) this.mVideoModelsList.get(position);
        final String imageurl = mVideoModel.getImageurl();
        // The thumbnail is only loaded when there is an image URL; the title and the open-player
        // click are set for every row.
        if (imageurl != null) {

            Log.i("onBindViewHolder", "onBindViewHolder: http://media-host.example/vidfly_video_status/images/" + imageurl);


            Glide.with(context)
                    .load(imageurl)
                    .into(viewHolderImages.img);
        }

            viewHolderImages.tv_header.setText(mVideoModel.getName());

            // The whole item is passed as an Intent extra, so VideosResult must be Serializable or
            // Parcelable for this call to compile.
            viewHolderImages.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("VideosResult", mVideoModel);
                    context.startActivity(intent);


                }
            });

            Log.e("position of recycler view", position + "");


        viewHolderImages.iv_wa.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                File mediaFile;
                // The file is found by item name alone; for example, a video named Sunrise
                // resolves to Sunrise.mp4 in the folder, and delete uses the same rule.
                mediaFile = new File("/sdcard/Video Song Status/", mVideoModel.getName() + ".mp4");

                // The authority is the package name plus .provider and must match a declared
                // FileProvider whose paths cover this folder, otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", mediaFile);

                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("video/*");
                // Read permission lets the receiving app open the content URI; setPackage below
                // limits the chooser to that one app.
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                whatsappIntent.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(whatsappIntent, "Share Video..."));
            }
        });
        viewHolderImages.ic_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Are you sure you want to delete?");
                alert.setNegativeButton("no", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The database entry, the file and the list item are removed in that
                        // order; the broadcast tells the media scanner that the file is gone.
                        dbhelper.deleteDownloadVideo(String.valueOf(mVideoModel.getId()),
                                mVideoModel.getCategories(), mVideoModel.getName());
                        File file = new File(root + "/" + mVideoModel.getName() + ".mp4");
                        file.delete();
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        // position was captured when this row was bound; notifyDataSetChanged
                        // rebinds every row, so later rows get listeners with their shifted
                        // positions, e.g. after item 2 is removed the former item 3 is rebound as
                        // 2.
                        mVideoModelsList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                alert.show();
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which covers the one-argument constructor.
        return this.mVideoModelsList != null ? this.mVideoModelsList.size() : 0;
    }


    /**
     * Stored by setClickListener; onBindViewHolder does not call it.
     */
    public interface ClickListener {
        void itemClicked(View view, int position);
    }


    /**
     * Callers that change the shared list from outside use this to redraw all rows.
     */
    public void refreshadapter() {
        notifyDataSetChanged();
    }

    public void putArrayCountInSharedPref(int arrayListCount) {
        // apply() writes the count asynchronously.
        SharedPreferences.Editor edit = this.context.getSharedPreferences("PrefData", Context.MODE_PRIVATE).edit();
        // Overwrites any earlier count stored under arrayListCount in PrefData.
        edit.putInt("arrayListCount", arrayListCount);
        edit.apply();
    }


    /**
     * Clears the selection state of the FileModel list and hides the checkboxes.
     */
    public void resetAdapter() {
        // aVideoList is only set by the three-argument constructor, so that constructor must have
        // been used before calling this.
        for (FileModel e : this.aVideoList) {
            e.isImageChecked = false;
        }
        this.isAllSelected = false;
        this.checkBoxVisibility = View.GONE;
        this.selectedImageCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Stored only; onBindViewHolder sets no long-click handler.
     */
    public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    public class ViewHolderImages extends RecyclerView.ViewHolder {

        ImageView img;
        TextView tv_header;
        LinearLayout ll;
        public ImageView ic_delete;
        ImageView iv_wa;

        /**
         * Each id must exist in custom_row_for_image_recycler; a missing one leaves its field null
         * and binding fails when that field is used.
         */
        public ViewHolderImages(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tv_header = itemView.findViewById(R.id.tv_header);
            ic_delete = itemView.findViewById(R.id.ic_delete);
            iv_wa = itemView.findViewById(R.id.iv_wa);
            ll = itemView.findViewById(R.id.ll);
        }
    }

    public static interface onItemLongClickListener {
        void onItemLongClick(int i);
    }
}
