/*
 * Shows saved videos as a grid of thumbnails decoded from each FileModel's file path, with a
 * selection mode driven by checkBoxVisibility. A long press turns selection mode on through
 * setVisible, which checks that row and rebinds every row, so the checkboxes appear and get their
 * listeners. In that mode a tap toggles the checkbox, and the checkbox listener writes the new
 * flag back into fileModelArrayList. Outside selection mode a tap opens DownloadsMediaPlayer for
 * that file. Most bulk methods replace list entries with fresh FileModel copies carrying path,
 * name and flag, then call notifyDataSetChanged; deleteFiles removes checked files from storage
 * after a confirmation dialog.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.vidflyvideostatus.Activities.DownloadsMediaPlayer;
import com.jaltenor.vidflyvideostatus.Models.FileModel;
import com.jaltenor.vidflyvideostatus.R;
import com.jaltenor.vidflyvideostatus.Utilities.SmoothCheckBox;

import java.io.File;
import java.util.ArrayList;

public class SavedVideoGridRecycerAdapter extends RecyclerView.Adapter<SavedVideoGridRecycerAdapter.ViewHolderImages> {
    private Context context;
    ArrayList<FileModel> fileModelArrayList;
    private ClickListener clickListener;
    /**
     * Shared selection-mode switch: View.GONE is normal mode and View.VISIBLE is selection mode.
     * Every bind applies it to the checkbox and reads it to decide whether to attach the checkbox
     * listener and what a tap does.
     */
    int checkBoxVisibility = View.GONE;
    int activity_type;
    onItemLongClickListener onItemLongClickListener;
    /**
     * Only resetAdapter writes this count and isAllSelected, setting them to 0 and false.
     */
    int selectedImageCount;
    /**
     * Static, so it holds the path of the last file opened by a tap outside selection mode across
     * all instances of this adapter, and stays null until the first such tap.
     */
    public static String videoouri;
    boolean isAllSelected;

/**
 * Leaves fileModelArrayList null: getItemCount then reports 0, while the methods that loop over
 * the list need it set.
 */
public  SavedVideoGridRecycerAdapter(Context context){
this.context=context;
}

/**
 * The list is kept by reference, so entries replaced here through set show up in the caller's
 * list, and the caller's changes show up here.
 */
public SavedVideoGridRecycerAdapter(Context context,ArrayList<FileModel> fileModelArrayList,int activity_type){
    this.context=context;
    this.activity_type=activity_type;
    this.fileModelArrayList=fileModelArrayList;
}

public void setClickListener(ClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
    @NonNull
    @Override
    public ViewHolderImages onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_recycler, parent, false);
        return new ViewHolderImages(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderImages holder, int position) {
        // context is cast to Activity here, so the adapter must be built with an Activity context
        // or binding throws.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        FileModel fileModel = fileModelArrayList.get(position);
        String absolutePathOfImage = fileModel.getImageFilePath();
        Boolean isChecked = fileModel.getImageChecked();
        // A null path skips the whole bind, so the recycled holder keeps the image, checkbox state
        // and listeners of the row it showed before.
        if (absolutePathOfImage != null) {

            File imgFile = new File(absolutePathOfImage);
            if (imgFile.exists()) {

                // The file is decoded at full size on the main thread on every bind; when the file
                // does not exist the view keeps whatever bitmap it had.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                holder.img.setImageBitmap(myBitmap);

            }
            holder.smChkbx.setVisibility(checkBoxVisibility);
            // The listener of the holder's earlier row goes first, so setting this row's state
            // does not write to that row. Unboxing a null Boolean throws here, so every FileModel
            // in the list needs its checked flag set.
            holder.smChkbx.setOnCheckedChangeListener((SmoothCheckBox.OnCheckedChangeListener) null);
            holder.smChkbx.setChecked(isChecked);
            holder.smChkbx.setTag(absolutePathOfImage);
            holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        // Turns selection mode on and checks this row before the listener is told,
                        // so the listener sees the list already updated. If no long-click listener
                        // was set, the call throws, the catch logs it, and selection mode stays
                        // on.
                        setVisible(position, View.VISIBLE);
                        onItemLongClickListener.onItemLongClick(position);
                    }
                    catch (Exception e)
                    {
                        Log.e("Exception in filemodel arrat list","");
                    }
                    return true;
                }
            });
            // The listener is attached only in selection mode.
            if (checkBoxVisibility == View.VISIBLE) {
                holder.smChkbx.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                        FileModel fileModel = new FileModel();
                        // A new FileModel replaces the entry with the path, name and flag.
                        fileModel.setImageFilePath(fileModelArrayList.get(position).getImageFilePath());
                        fileModel.setImageFileName(fileModelArrayList.get(position).getImageFileName());
                        if (isChecked) {

                            fileModel.setImageChecked(true);
                            // position is the value captured at bind time, so the entry written is
                            // the one this holder showed when it was last bound.
                            fileModelArrayList.set(position, fileModel);
                            Log.e("checkbox change listener if", "called");

                        } else {

                            fileModel.setImageChecked(false);
                            fileModelArrayList.set(position, fileModel);
                            Log.e("checkbox change listener else", "called");
                        }
                    }
                });

            }
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In selection mode the tap only flips the checkbox; setChecked then fires the
                    // listener attached above, which stores the flag, provided the row was bound
                    // while checkBoxVisibility was VISIBLE.
                    if (checkBoxVisibility==View.VISIBLE)
                    {
                        if (holder.smChkbx.isChecked())
                        {
                            holder.smChkbx.setChecked(false);
                        }
                        else
                        {
                            holder.smChkbx.setChecked(true);
                        }
                    }
                    else
                    {
                        // Passes activity_type as "type" plus the file path and name; videoouri
                        // receives the same path before the activity starts.
                        Intent intent=new Intent(context, DownloadsMediaPlayer.class);
                        intent.putExtra("type",activity_type);
                        intent.putExtra("Vplay",fileModelArrayList.get(position).getImageFilePath());
                        intent.putExtra("VideoName",fileModelArrayList.get(position).getImageFileName());
                        videoouri = fileModelArrayList.get(position).getImageFilePath();
                        context.startActivity(intent);
                    }
                }
            });

            Log.e("position of recycler view",""+position+"");
        }
    }

    @Override
    public int getItemCount() {
        return fileModelArrayList != null ? fileModelArrayList.size() : 0;
    }

    public static interface onItemLongClickListener
    {
        public void onItemLongClick(int pos);
    }

    /**
     * Rebinds every row, which reapplies checkBoxVisibility and each entry's flag.
     */
    public void refreshadapter(){
        notifyDataSetChanged();
    }

    public  class ViewHolderImages extends RecyclerView.ViewHolder
    {

        ImageView img;
        SmoothCheckBox smChkbx;
        public ViewHolderImages(@NonNull View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);

            smChkbx=itemView.findViewById(R.id.chkbox);
        }
    }
    public static interface ClickListener {
        public void itemClicked(View view, int position);
    }


    /**
     * Stores the count under "arrayListCount" in the private "PrefData" preferences; apply writes
     * in the background, and each call replaces the earlier value.
     */
    public void putArrayCountInSharedPref(int arrayListCount)
    {
        SharedPreferences sharedPreferences=context.getSharedPreferences("PrefData",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt("arrayListCount",arrayListCount);
        editor.apply();

    }

    /**
     * Leaves selection mode. Unlike the other bulk methods, this clears the flag on the existing
     * FileModel objects in place through the isImageChecked field instead of replacing entries;
     * the list must be non-null.
     */
    public void resetAdapter()
    {
        for (FileModel itemToBeChecked : fileModelArrayList) {
            itemToBeChecked.isImageChecked = false;
        }
        isAllSelected = false;
        checkBoxVisibility=View.GONE;
        selectedImageCount=0;
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    /**
     * Replaces each entry with a copy that has the path, the file name and the flag.
     */
    public void setAsAllSelected()
    {
        // checkBoxVisibility is not changed here, so the checks are only shown once selection mode
        // is on.
        for (int j = 0; j < fileModelArrayList.size(); j++) {
            FileModel model = new FileModel();
            model.setImageFilePath(fileModelArrayList.get(j).getImageFilePath());
            model.setImageFileName(fileModelArrayList.get(j).getImageFileName());
            model.setImageChecked(true);
            fileModelArrayList.set(j, model);

        }
        notifyDataSetChanged();
    }

    /**
     * Sets checkBoxVisibility to the given value and marks only the given row checked; the other
     * rows keep their flags. The long-press handler calls it with VISIBLE, so the pressed row
     * starts out selected.
     */
    public void setVisible(int position,int visibility)
    {         checkBoxVisibility=visibility;
        FileModel model = new FileModel();
        model.setImageFilePath(fileModelArrayList.get(position).getImageFilePath());
        model.setImageFileName(fileModelArrayList.get(position).getImageFileName());
        model.setImageChecked(true);
        fileModelArrayList.set(position, model);
        notifyDataSetChanged();
    }

    public void selectAllImages()
    {
        // Toggles between all selected and none: when every entry is checked all flags are
        // cleared, otherwise all are set. With 3 entries and 2 checked, count 2 differs from 3, so
        // all 3 become checked; a second call finds 3 of 3 and clears them. An empty list gives 0
        // == 0 and changes nothing.
        int count=0;
        for (int j = 0; j < fileModelArrayList.size(); j++) {
            FileModel model = fileModelArrayList.get(j);
            if (model.getImageChecked()) {
                count++;
            }

        }
        if(count==fileModelArrayList.size()){
            for (int j = 0; j < fileModelArrayList.size(); j++) {
                FileModel model = new FileModel();
                model.setImageFilePath(fileModelArrayList.get(j).getImageFilePath());
                model.setImageFileName(fileModelArrayList.get(j).getImageFileName());
                model.setImageChecked(false);
                fileModelArrayList.set(j, model);

            }
        }
        else {
            for (int j = 0; j < fileModelArrayList.size(); j++) {
                FileModel model = new FileModel();
                model.setImageFilePath(fileModelArrayList.get(j).getImageFilePath());
                model.setImageFileName(fileModelArrayList.get(j).getImageFileName());
                model.setImageChecked(true);
                fileModelArrayList.set(j, model);

            }
        }
        notifyDataSetChanged();
    }

    public void deleteFiles()
    {int count=0;
        for (int j = 0; j < fileModelArrayList.size(); j++) {
            FileModel model = fileModelArrayList.get(j);
            if (model.getImageChecked()) {
                count++;
            }

        }
        new AlertDialog.Builder(context)
                .setTitle("Confirm!")
                .setMessage("Are you sure to delete "+ count+" Videos ?")
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Deletes from storage every file whose entry is checked when Ok is
                        // pressed; the entries stay in fileModelArrayList, so the rebind below
                        // still shows them with their flags.
                        for (int j = 0; j < fileModelArrayList.size(); j++) {

                            String absolutePathOfImage = fileModelArrayList.get(j).getImageFilePath();

                            if(fileModelArrayList.get(j).getImageChecked()) {

                                File fdelete = new File(absolutePathOfImage);
                                fdelete.delete();

                            }
                        }
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();



    }
    /**
     * Leaves selection mode like resetAdapter, but by replacing every entry with an unchecked
     * copy; selectedImageCount and isAllSelected are left as they are.
     */
    public void hideAllCheckbox()
    {
        checkBoxVisibility=View.GONE;
        for (int j = 0; j < fileModelArrayList.size(); j++) {
            FileModel model = new FileModel();
            model.setImageFilePath(fileModelArrayList.get(j).getImageFilePath());
            model.setImageFileName(fileModelArrayList.get(j).getImageFileName());
            model.setImageChecked(false);
            fileModelArrayList.set(j, model);
        }
        notifyDataSetChanged();
    }

}
