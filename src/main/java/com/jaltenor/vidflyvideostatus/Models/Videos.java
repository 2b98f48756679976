/*
 * Gson model of one page of videos: the VideosResult list and total_results, which stays 0 if the
 * key is absent.
 */
package com.jaltenor.vidflyvideostatus.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Videos {

    List<VideosResult> results;

    @SerializedName("total_results")
    int totalResults;

    public List<VideosResult> getResults() {
        return results;
    }

    public int getTotalResults() {
        return totalResults;
    }
}
