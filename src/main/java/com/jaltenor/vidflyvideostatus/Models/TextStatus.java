/*
 * Gson model of one page of text statuses: the results list and the total_results count, which is
 * 0 if the key is missing.
 */
package com.jaltenor.vidflyvideostatus.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextStatus {

    List<TextStatusResult> results;

    @SerializedName("total_results")
    int totalResults;

    public List<TextStatusResult> getResults() {
        return results;
    }

    public int getTotalResults() {
        return totalResults;
    }
}
