/*
 * Persists a list of favourite VideosResult objects as one JSON string under FAVORITES in the
 * private "Stories" preferences, using Gson. addFavorite and removeFavorite each read the whole
 * list through getFavorites, change it, and write all of it back through saveFavorites.
 */
package com.jaltenor.vidflyvideostatus.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltenor.vidflyvideostatus.Models.VideosResult;

import java.util.ArrayList;
import java.util.List;

public class SharedPreference {

    public static final String PREFS_NAME = "Stories";
    public static final String FAVORITES = "Stories_Favorite";

    public SharedPreference() {
        super();
    }

    // Favorites are stored as a JSON list in shared preferences.
    public void saveFavorites(Context context, List<VideosResult> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        // favorites must not be null, since the log line below calls size() on it; apply writes in
        // the background and replaces any earlier list.
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES, jsonFavorites);

        Log.d("SharedPreference", "size: "+favorites.size()+" "+gson.toJson(favorites));
        editor.apply();
    }

    /**
     * Appends without looking for an existing entry, so adding the same video twice stores it
     * twice; when nothing was saved yet a new list is started.
     */
    public void addFavorite(Context context, VideosResult video) {
        List<VideosResult> Favorites = getFavorites(context);
        if (Favorites == null)
            Favorites = new ArrayList<>();
        Favorites.add(video);
        saveFavorites(context, Favorites);
    }

    public void removeFavorite(Context context, VideosResult video, int position) {
        ArrayList<VideosResult> favorites = getFavorites(context);
        if (favorites != null) {
            // Removes by index, not by matching the video, so the position must index the stored
            // list. An out-of-range index throws, and nothing is saved in that case.
            favorites.remove(position);
            Toast.makeText(context, "Video Removed From Favorites\n Refreshing", Toast.LENGTH_SHORT).show();
            saveFavorites(context, favorites);
        }
    }



    /**
     * Two videos match when their getId values are equal by equals; a null id on video1 throws.
     */
    public boolean check(VideosResult video1, VideosResult video2)
    {
        boolean res = false;
        if (video1.getId().equals(video2.getId())) {

            res = true;

        }


        return res;

    }


    /**
     * Returns null rather than an empty list when nothing was saved yet, so callers must check.
     * Otherwise Gson builds a new ArrayList from the stored JSON on each call, and changes to it
     * persist only through saveFavorites.
     */
    public ArrayList<VideosResult> getFavorites(Context context) {

        SharedPreferences settings;
        List<VideosResult> favorites;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (settings.contains(FAVORITES)) {

            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();

            TypeToken<ArrayList<VideosResult>>token=new TypeToken<ArrayList<VideosResult>>(){};
            favorites = gson.fromJson(jsonFavorites, token.getType());

        } else {

            Log.d("GetFavourites", settings.toString() + " null");
            return null;
        }
        return (ArrayList<VideosResult>) favorites;
    }


}
