/*
 * Shows videos stored on the device as a grid from mVideoModelsList, where each entry is cast to
 * VideosResult. Each cell offers three actions: open the video in FSVideoViewActivity, share the
 * file found at root/name.mp4 through a FileProvider URI, or delete it after confirmation.
 * Deleting removes the database record, deletes the file, asks the media scanner to rescan the
 * path and then drops the entry from the list. The selection fields and aVideoList are touched
 * only by resetAdapter and putArrayCountInSharedPref, not by binding.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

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
import com.jaltenor.vidflyvideostatus.Activities.FSVideoViewActivity;
import com.jaltenor.vidflyvideostatus.DatabaseHelper;
import com.jaltenor.vidflyvideostatus.Models.FileModel;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FSVideoGridRecycerAdapter extends RecyclerView.Adapter<FSVideoGridRecycerAdapter.ViewHolderImages> {
    /**
     * Selection state. Within this class it is only cleared, in resetAdapter.
     */
    int selectedImageCount;
    private Activity context;
    private ClickListener clickListener;
    public static String videoouri;

    int activity_type;

    List<FileModel> aVideoList;
    ArrayList<Object> mVideoModelsList;
    boolean isAllSelected;
    int checkBoxVisibility=View.GONE;

    onItemLongClickListener onItemLongClickListener;
    DatabaseHelper dbhelper;
    private File root;

    /**
     * This constructor leaves dbhelper, root and both lists null. getItemCount then returns 0, so
     * onBindViewHolder is never called.
     */
    public FSVideoGridRecycerAdapter(Activity context) {
        this.context = context;
    }







    /**
     * root is a fixed external-storage folder. The share and delete handlers both look up files in
     * it by video name plus ".mp4".
     */
    public FSVideoGridRecycerAdapter(Activity context, ArrayList<Object> mVideoModelsList, List<FileModel> aVideoList) {
        this.context = context;
        dbhelper=new DatabaseHelper(this.context);
        root= new File("/sdcard/FS Video Song Status/");
        this.mVideoModelsList = mVideoModelsList;
        this.aVideoList = aVideoList;
    }


    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }



    @NonNull
    @Override
    public ViewHolderImages onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {


        //here we are getting LayoutInflater from parent view context
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        //the row layout is inflated into the parent group without attaching it
        View view = inflater.inflate(R.layout.custom_row_for_image_recycler_fs,viewGroup,false);

        //here we are creating object of ViewHolderImages class and passing layout values to its constructor
        ViewHolderImages viewHolderImages = new ViewHolderImages(view);

        //finally returning the object of ViewHolderImages class
        return viewHolderImages;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderImages viewHolderImages, final int position) {



        // Every element of the Object list must be a VideosResult, or this cast throws
        // ClassCastException.
        final  VideosResult mVideoModel = (VideosResult) mVideoModelsList.get(position);

        //thumbnail url of the video at this position
        String images_url = mVideoModel.getImageurl();


        //using Glide library here we are loading the image into the holder object
        if(images_url!=null){
            Glide.with(this.context)
                    .load(images_url).into(viewHolderImages.img);
        }

            viewHolderImages.tv_header.setText(mVideoModel.getName());

            viewHolderImages.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, FSVideoViewActivity.class);
                    i.putExtra("VideosResult", mVideoModel);
                    context.startActivity(i);




                }
            });

            Log.e("position of recycler view", position + "");












        viewHolderImages.iv_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name comes from the video name, so a video named "Sunset" resolves to
                // root/Sunset.mp4.
                File videoFile = new File(root,mVideoModel.getName()+".mp4");

                // The authority is the package name plus ".provider", and it has to match a
                // provider declared for this app. Otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext()
                        .getPackageName() + ".provider", videoFile);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                // The read grant lets the receiving app open the content URI without storage
                // permission of its own.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // setPackage limits the share to one target app, and the chooser wraps that
                // restricted intent.
                share.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(share, "Share Video..."));
            }
        });




        viewHolderImages.ic_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Are you sure you want to delete?");

                builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The database row is removed first, keyed by the id as a string together
                        // with categories and name.
                        dbhelper.deleteDownloadVideo(String.valueOf(mVideoModel.getId()),mVideoModel.getCategories(),mVideoModel.getName());

                        // This builds the same root/name.mp4 path that the share handler uses.
                        File videoFile = new File(root+"/"  +mVideoModel.getName()+".mp4");
                        videoFile.delete();

                        // The scan broadcast on the deleted path lets media listings drop the
                        // file.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));

                        // position is the value captured at bind time. A full refresh rebinds
                        // every row, so later rows pick up their shifted positions.
                        mVideoModelsList.remove(position);
                        notifyDataSetChanged();

                    }
                });

                builder.show();

            }
        });




    }

    @Override
    public int getItemCount() {


        // A null list counts as empty instead of throwing.
        return mVideoModelsList != null ? mVideoModelsList.size(): 0;
    }




    public class ViewHolderImages extends RecyclerView.ViewHolder {



        //here we are creating holder class

        ImageView img;
        TextView tv_header;
        public ImageView ic_delete;
        LinearLayout ll;
        ImageView iv_wa;


        public ViewHolderImages(final View itemView) {
            super(itemView);


            img = itemView.findViewById(R.id.img);
            tv_header = itemView.findViewById(R.id.tv_header);
            ic_delete = itemView.findViewById(R.id.ic_delete);
            iv_wa = itemView.findViewById(R.id.iv_wa);
            ll = itemView.findViewById(R.id.ll);







        }

    }

    public interface ClickListener {
        //this is for getting the position of the item selected in recycler view

        void itemClicked(View view, int position);

    }

    public void refreshadapter(){

        notifyDataSetChanged();
    }

    /**
     * Writes the count under "arrayListCount" in the private "PrefData" preferences. apply()
     * commits in memory at once and writes to disk in the background.
     */
    public void putArrayCountInSharedPref(int selectedImageSize) {
        SharedPreferences sp = context.getSharedPreferences("PrefData", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("arrayListCount",selectedImageSize);
        ed.apply();
    }

    /**
     * Clears the selection state of the FileModel list and hides the checkboxes.
     */
    public void resetAdapter() {
        // Requires aVideoList to be set, which only the three-argument constructor does. A null
        // list throws NullPointerException here.
        for(FileModel objectFileModel:aVideoList){
            objectFileModel.isImageChecked = false;
        }
        isAllSelected = false;
        checkBoxVisibility = View.GONE;
        selectedImageCount = 0;
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(FSVideoGridRecycerAdapter.onItemLongClickListener onItemLongClickListener){

        this.onItemLongClickListener = onItemLongClickListener;}

    public interface onItemLongClickListener
    {
        void onItemLongClick(int pos);
    }



















}
