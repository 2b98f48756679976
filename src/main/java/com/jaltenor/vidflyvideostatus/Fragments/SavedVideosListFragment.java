/*
 * Lists the downloaded videos recorded in the local database as a vertical list and lets the user
 * delete one of them. onCreateView sets up the database helper, the empty lists and the two views,
 * then loads the rows through doDownloadList. That method turns each database row into a
 * VideosResult, installs a new VideoGridRecycerAdapter, and switches between the list and the
 * no-result text. doDelete confirms with a dialog, deletes the row and the matching .mp4 under
 * root, broadcasts a media scan for the path and reloads. putValue and getValue are static helpers
 * over the private prefData int preferences.
 */
package com.jaltenor.vidflyvideostatus.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.vidflyvideostatus.Adapters.VideoGridRecycerAdapter;
import com.jaltenor.vidflyvideostatus.DatabaseHelper;
import com.jaltenor.vidflyvideostatus.Models.FileModel;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;
import com.jaltenor.vidflyvideostatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedVideosListFragment extends Fragment {

    View view;

    ImageView back;
    DatabaseHelper dbhelper;
    RecyclerView recyclerView;
    boolean isImageSelecting = false;
    private static SharedPreferences sp;
    VideoGridRecycerAdapter adapter;
    TextView tx_error;


    ArrayList<Object> mVideoModelsList;

    private VideosResult mVideoModel;

    private List<FileModel> myList;
    Menu menu;

    File[] listFile;
    File file;
    AlertDialog alertDialogue;
    /**
     * Holds the same folder path as root; doDelete builds its path from root instead of this
     * field.
     */
    File videoRoot = new File("/sdcard/Video Song Status/");
    ArrayList<FileModel> FilePathStrings;
    private ArrayList<FileModel> fileModelArrayList;
    private File root;

    /**
     * Creates the fragment with an empty Bundle as its arguments, which this class never reads.
     */
    public static SavedVideosListFragment newInstance() {
        SavedVideosListFragment fragment = new SavedVideosListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_saved_media, container, false);

        isImageSelecting = false;
        // Created before doDownloadList, which needs it for its query.
        dbhelper = new DatabaseHelper(getContext());

        dbhelper.getAllDownloadVideo().close();
        mVideoModelsList = new ArrayList<>();
        myList = new ArrayList<>();

        recyclerView = (RecyclerView) view.findViewById(R.id.videoGridRecyclerView);
        tx_error=(TextView) view.findViewById(R.id.txtNoResultFound);

        doDownloadList();
        // Set after the first load; doDelete uses root, so it relies on onCreateView having
        // completed.
        root = new File("/sdcard/Video Song Status/");
        return view;
    }

    private void doDownloadList()
    {
        // Emptying the list first stops a reload after a delete from adding rows a second time.
        mVideoModelsList.clear();
        Cursor cs = dbhelper.getAllDownloadVideo();
        if(cs.getCount()!=0) {

            for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {

                // Each row needs its own object, since the list stores references and a shared
                // instance would make every entry equal to the last row.
                mVideoModel = new VideosResult();
                // Each column name must exist in the result; an unknown name makes getColumnIndex
                // return -1 and getString fail.
                mVideoModel.setId(cs.getString(cs.getColumnIndex("v_id")));
                mVideoModel.setView(cs.getString(cs.getColumnIndex("v_view")));
                mVideoModel.setDownloads(cs.getString(cs.getColumnIndex("v_download")));
                mVideoModel.setLike(cs.getString(cs.getColumnIndex("v_like")));
                mVideoModel.setDislike(cs.getString(cs.getColumnIndex("v_dislike")));
                mVideoModel.setCategories(cs.getString(cs.getColumnIndex("v_category")));
                mVideoModel.setName(cs.getString(cs.getColumnIndex("v_title")));
                mVideoModel.setVideourl(cs.getString(cs.getColumnIndex("v_path")));
                mVideoModel.setImageurl(cs.getString(cs.getColumnIndex("v_thumbnail")));

                mVideoModelsList.add(mVideoModel);
            }

            // One item per row here; layout manager and adapter are rebuilt on every reload.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            adapter = new VideoGridRecycerAdapter(getActivity(), mVideoModelsList, myList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            tx_error.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            // When the query returns no rows, the no-result text is shown and the list hidden,
            // even if an earlier adapter is still set.
            tx_error.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Closed on both the empty and the filled path once every value has been read.
        cs.close();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static void putValue(Context context, String key, int value) {
        // Overwrites the shared static sp on every call; apply queues the write and returns before
        // it reaches disk.
        sp = context.getSharedPreferences("prefData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getValue(Context context, String key) {
        sp = context.getSharedPreferences("prefData", Context.MODE_PRIVATE);
        // Keys that were never written read as 0.
        return sp.getInt(key, 0);
    }

    public void doDelete(final VideosResult aVideoModel)
    {
        // The dialog only deletes on yes; no simply closes it.
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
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
                // The database entry is removed first, identified by id, category and title
                // together.
                dbhelper.deleteDownloadVideo(String.valueOf(aVideoModel.getId())
                        ,aVideoModel.getCategories(), aVideoModel.getName());
                // Since File strips the trailing slash from root, a title of clip becomes
                // /sdcard/Video Song Status/clip.mp4.
                File f=new File(root + "/" + aVideoModel.getName() + ".mp4");
                // Whether the file was really deleted is not checked; the database row is already
                // gone either way.
                f.delete();
                // let the media scanner drop the removed file
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
                // Reloading from the database drops the entry from the list, or shows the
                // no-result text when none remain.
                doDownloadList();
            }
        });

        builder.show();
    }
}
