/*
 * Keeps local SQLite records of videos in three tables with identical columns, one each for liked,
 * disliked and downloaded videos. Insert methods copy fields from a VideosResult or
 * ReletedVideoModel into a new row and report success as a boolean. Check and delete methods match
 * rows on the triple of id, category and title, so callers must pass exactly the values stored at
 * insert time. The getAll queries return an open Cursor that the caller must close.
 */
package com.jaltenor.vidflyvideostatus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltenor.vidflyvideostatus.Models.ReletedVideoModel;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "video.db";
    public static final String TABLE_LIKE = "video_like";
    public static final String TABLE_DISLIKE = "video_dislike";

    public static final String TABLE_DOWNLOAD = "video_download";
    /**
     * The timestamp is formatted once, when the helper is constructed, so every row inserted
     * through the same instance gets the same v_video_date value rather than the time of its own
     * insert.
     */
    private Calendar c = Calendar.getInstance();
    private SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa");
    private String datetime = dateformat.format(c.getTime());

    public static final String V_ID = "v_id";
    public static final String V_THUMBNAIL = "v_thumbnail";
    public static final String V_DOWNLOAD = "v_download";
    public static final String V_PATH = "v_path";
    public static final String V_TITLE = "v_title";
    public static final String V_CATEGORY = "v_category";
    public static final String V_VIEW = "v_view";
    public static final String V_LIKE = "v_like";
    public static final String V_DISLIKE = "v_dislike";
    public static final String V_VIDEO_DATE = "v_video_date";


    /**
     * Schema version 1 is passed to SQLiteOpenHelper; raising it makes the framework call
     * onUpgrade on existing installs.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Only some of these columns are written by the insert methods: v_size, v_language,
        // v_language_id and v_video_of_day stay null in every row this class creates. The ID
        // column autoincrements, so inserting the same video twice produces two rows rather than a
        // conflict.
        sqLiteDatabase.execSQL("create table " + TABLE_LIKE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,v_id TEXT,v_thumbnail TEXT,v_path TEXT,v_size TEXT,v_view TEXT,v_like TEXT,v_dislike TEXT,v_download TEXT,v_category TEXT,v_title TEXT,v_language TEXT,v_language_id TEXT,v_video_of_day TEXT, v_video_date TEXT)");
        sqLiteDatabase.execSQL("create table " + TABLE_DISLIKE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,v_id TEXT,v_thumbnail TEXT,v_path TEXT,v_size TEXT,v_view TEXT,v_like TEXT,v_dislike TEXT,v_download TEXT,v_category TEXT,v_title TEXT,v_language TEXT,v_language_id TEXT,v_video_of_day TEXT, v_video_date TEXT)");
        sqLiteDatabase.execSQL("create table " + TABLE_DOWNLOAD + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,v_id TEXT,v_thumbnail TEXT,v_path TEXT,v_size TEXT,v_view TEXT,v_like TEXT,v_dislike TEXT,v_download TEXT,v_category TEXT,v_title TEXT,v_language TEXT,v_language_id TEXT,v_video_of_day TEXT, v_video_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // onUpgrade drops the like and download tables and then calls onCreate, so their stored
        // rows are lost on any version change.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_LIKE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD);
        onCreate(sqLiteDatabase);
    }


    /**
     * Builds a row from the model's getters and inserts it into the like table; no existence check
     * is done, so callers use checkIsHistory first if duplicates matter.
     */
    public boolean insertLike(VideosResult videosResult) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(V_ID, videosResult.getId());
        contentValues.put(V_THUMBNAIL, videosResult.getImageurl());
        contentValues.put(V_PATH, videosResult.getVideourl());
        contentValues.put(V_VIEW, videosResult.getView());
        contentValues.put(V_LIKE, videosResult.getLike());
        contentValues.put(V_DISLIKE, videosResult.getDislike());
        contentValues.put(V_DOWNLOAD, videosResult.getDownloads());
        contentValues.put(V_CATEGORY, videosResult.getCategories());
        contentValues.put(V_TITLE, videosResult.getName());
        contentValues.put(V_VIDEO_DATE, datetime);

        // SQLiteDatabase.insert returns the new row id, or -1 on failure, which is mapped to false
        // here.
        long result = db.insert(TABLE_LIKE, null, contentValues);
        if (result == -1) {
            return false;
        } else
            return true;
    }


    /**
     * Same column mapping as insertLike, but writes to the dislike table.
     */
    public boolean insertDisLike(VideosResult videosResult) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(V_ID, videosResult.getId());
        contentValues.put(V_THUMBNAIL, videosResult.getImageurl());
        contentValues.put(V_PATH, videosResult.getVideourl());
        contentValues.put(V_VIEW, videosResult.getView());
        contentValues.put(V_LIKE, videosResult.getLike());
        contentValues.put(V_DISLIKE, videosResult.getDislike());
        contentValues.put(V_DOWNLOAD, videosResult.getDownloads());
        contentValues.put(V_CATEGORY, videosResult.getCategories());
        contentValues.put(V_TITLE, videosResult.getName());
        contentValues.put(V_VIDEO_DATE, datetime);

        long result = db.insert(TABLE_DISLIKE, null, contentValues);
        if (result == -1) {
            return false;
        } else
            return true;
    }


    public boolean insertDownload(VideosResult videosResult) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(V_ID, videosResult.getId());
        contentValues.put(V_THUMBNAIL, videosResult.getImageurl());
        contentValues.put(V_PATH, videosResult.getVideourl());
        contentValues.put(V_VIEW, videosResult.getView());
        contentValues.put(V_LIKE, videosResult.getLike());
        contentValues.put(V_DISLIKE, videosResult.getDislike());
        contentValues.put(V_DOWNLOAD, videosResult.getDownloads());
        contentValues.put(V_CATEGORY, videosResult.getCategories());
        contentValues.put(V_TITLE, videosResult.getName());
        contentValues.put(V_VIDEO_DATE, datetime);

        long result = db.insert(TABLE_DOWNLOAD, null, contentValues);
        if (result == -1) {
            return false;
        } else
            return true;

    }


    /**
     * This overload maps the related-video model's differently named getters onto the same
     * columns, so both model types produce rows readable the same way from the download table.
     */
    public boolean insertDownload(ReletedVideoModel relatedVideo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(V_ID, relatedVideo.getId());
        contentValues.put(V_THUMBNAIL, relatedVideo.getRelated_video_thumbnail());
        contentValues.put(V_PATH, relatedVideo.getVideo_url());
        contentValues.put(V_VIEW, relatedVideo.getView());
        contentValues.put(V_LIKE, relatedVideo.getLikes());
        contentValues.put(V_DISLIKE, relatedVideo.getDislike());
        contentValues.put(V_DOWNLOAD, relatedVideo.getDownloads());
        contentValues.put(V_CATEGORY, relatedVideo.getCategories());
        contentValues.put(V_TITLE, relatedVideo.getVideo_title());
        contentValues.put(V_VIDEO_DATE, datetime);

        long result = db.insert(TABLE_DOWNLOAD, null, contentValues);
        if (result == -1) {
            return false;
        } else
            return true;

    }


    /**
     * Rows come back sorted by the stored date string in descending order, which is a text
     * comparison on the "dd-MMM-yyyy ..." format rather than a chronological one.
     */
    public Cursor getAllLikeVideo() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE_LIKE + " ORDER BY " + V_VIDEO_DATE + " DESC";
        Cursor res = db.rawQuery(selectQuery, null);
        return res;

    }

    /**
     * No ORDER BY is given, so the row order is whatever SQLite returns.
     */
    public Cursor getAllDownloadVideo() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + TABLE_DOWNLOAD;
        Cursor res = db.rawQuery(selectQuery, null);

        return res;

    }


    /**
     * Returns true when at least one download row matches all three of id, category and title; a
     * row that differs in any one of them is not counted.
     */
    public boolean checkIsDownloaded(String id, String category, String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_DOWNLOAD, null,
                V_ID + " =? AND " + V_CATEGORY + " = ? AND " + V_TITLE + " = ? ",
                new String[]{id, category, title}, null, null, null);
        // The cursor is closed on both branches because only its row count is needed.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }


    /**
     * Despite the name, this looks in the like table, so it answers whether the video has been
     * liked.
     */
    public boolean checkIsHistory(String id, String category, String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_LIKE, null,
                V_ID + " =? AND " + V_CATEGORY + " = ? AND " + V_TITLE + " = ? ",
                new String[]{id, category, title}, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }


    /**
     * Same triple lookup as checkIsHistory, but against the dislike table.
     */
    public boolean checkIsHistoryDisLike(String id, String category, String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_DISLIKE, null,
                V_ID + " =? AND " + V_CATEGORY + " = ? AND " + V_TITLE + " = ? ",
                new String[]{id, category, title}, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }


    /**
     * Removes every like row matching the triple, including duplicates created by repeated
     * inserts; a missing match deletes nothing and raises no error.
     */
    public void deleteLikeVideo(String videoid, String category, String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LIKE, V_ID + " =? AND " + V_CATEGORY + " = ? AND " + V_TITLE + " = ? ", new String[]{videoid, category, title});

    }


    /**
     * Removes all matching download rows in the same way; the video file itself is not touched.
     */
    public void deleteDownloadVideo(String videoid, String category, String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DOWNLOAD, V_ID + " =? AND " + V_CATEGORY + " = ? AND " + V_TITLE + " = ? ", new String[]{videoid, category, title});

    }


}
