/*
 * Gson model of one page of image results: the results list, plus the total_results count, which
 * is 0 when the key is absent.
 */
package com.jaltenor.vidflyvideostatus.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Images {

    List<ImagesResult> results;

    @SerializedName("total_results")
    int totalResults;

    public List<ImagesResult> getResults() {
        return results;
    }

    public int getTotalResults() {
        return totalResults;
    }
}
