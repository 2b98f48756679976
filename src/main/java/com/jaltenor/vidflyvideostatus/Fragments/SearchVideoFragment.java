/*
 * Makes a video list fragment whose page request is the search call. newInstance stores the
 * searched text in the arguments bundle. Each page fetch reads the text back and sends it with the
 * inherited currentPage. Only the request differs from ListVideoStatusFragment.
 */
package com.jaltenor.vidflyvideostatus.Fragments;

import android.os.Bundle;

import com.jaltenor.vidflyvideostatus.Models.Videos;

import retrofit2.Call;

/**
 * The paged video list of ListVideoStatusFragment, filled with the videos whose name contains the
 * searched text.
 */
public class SearchVideoFragment extends ListVideoStatusFragment {

    /**
     * Bundle key shared by newInstance and callPageApi; the search text arrives only if both use
     * it.
     */
    public static final String SEARCH_VALUE = "search_value";

    public static SearchVideoFragment newInstance(String searchValue) {
        SearchVideoFragment searchFragment = new SearchVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_VALUE, searchValue);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    protected Call<Videos> callPageApi() {
        // getArguments() is non-null only when the fragment was made through newInstance. The text
        // is read again on every call, so each page repeats the same search.
        return videoService.getSearchedVidoes(
                "YOUR_API_KEY",
                currentPage,
                getArguments().getString(SEARCH_VALUE)
        );
    }
}
