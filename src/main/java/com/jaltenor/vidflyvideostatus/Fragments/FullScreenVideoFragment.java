package com.jaltenor.vidflyvideostatus.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jaltenor.vidflyvideostatus.R;

/**
 * Feed of full-screen videos.
 */
public class FullScreenVideoFragment extends Fragment {

    public static FullScreenVideoFragment newInstance() {
        return new FullScreenVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false);
    }
}
