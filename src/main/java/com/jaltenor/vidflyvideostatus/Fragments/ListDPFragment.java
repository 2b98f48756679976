package com.jaltenor.vidflyvideostatus.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jaltenor.vidflyvideostatus.R;

/**
 * Home list of DP pictures; the request type is passed through newInstance.
 */
public class ListDPFragment extends Fragment {
    public static final String TYPE_NAME = "categoryname";

    public static ListDPFragment newInstance(String categorynme) {
        ListDPFragment fragment = new ListDPFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, categorynme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dp_list, container, false);
    }
}
