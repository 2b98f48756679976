package com.jaltenor.vidflyvideostatus.Fragments;

import android.os.Bundle;

import com.jaltenor.vidflyvideostatus.Models.Images;

import retrofit2.Call;

/**
 * Home list of DP pictures: the trending list's screen, on the home-page request.
 */
public class ListDPFragment extends ListTrendingDPFragment {

    /**
     * The category name is kept in the arguments under TYPE_NAME, but the home-page request below
     * does not send it.
     */
    public static ListDPFragment newInstance(String categorynme) {
        ListDPFragment fragment = new ListDPFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, categorynme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    Call<Images> callPageApi() {
        // Only currentPage changes from one page request to the next.
        return videoService.getHomePageDp("YOUR_API_KEY", currentPage);
    }
}
