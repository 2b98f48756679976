/*
 * Shows the signed-in user's redeem history in a vertical list, loading it with a Volley GET to
 * the redeem-view endpoint when the view is created and again on each swipe-to-refresh. The user
 * id comes from the "prefs" store and is appended as the user_id query parameter. Each successful
 * response empties the shared list, parses the "ALL_IN_ONE_VIDEO" array into models, reverses
 * their order and attaches a new adapter. Network and parse errors are only logged.
 */
package com.jaltenor.vidflyvideostatus.InnerFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.jaltenor.vidflyvideostatus.Adapters.RedeemAdapter;
import com.jaltenor.vidflyvideostatus.Models.RedeemModel;
import com.jaltenor.vidflyvideostatus.MyApplication;
import com.jaltenor.vidflyvideostatus.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple {@link Fragment} subclass.
 */
public class RedeemFragment extends Fragment {


    String userid;
    RecyclerView recyclerview;
    /**
     * Reused across requests; each response empties it before parsing, so a refresh replaces
     * rather than appends entries.
     */
    ArrayList<RedeemModel> arrayListredeem = new ArrayList<>();
    RedeemAdapter redeemAdapter;
    RedeemModel redeemModel;

    SwipeRefreshLayout mSwipeRefreshLayout;

    public RedeemFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_redeem, container, false);

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Falls back to "0" when no id is stored, and the request is still sent with user_id=0.
        userid = sharedPreferences.getString("userid","0");

        recyclerview = view.findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(manager);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String url = "http://status-server.example/vidfly_video_status/api/post_user_redeem_view" + "?user_id=" + userid;
                makeJsonObjectRequest(url);
                // Clears the spinner as soon as the request is queued, not when the response
                // arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Initial load, using the same URL the refresh listener builds.
        String url = "http://status-server.example/vidfly_video_status/api/post_user_redeem_view" + "?user_id=" + userid;
        makeJsonObjectRequest(url);

        return view;
    }

    private void makeJsonObjectRequest(String url) {

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                arrayListredeem.clear();
                parseRedeemList(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
            }
        });
        // Sets a 5000 ms first timeout with Volley's default retry count and backoff multiplier,
        // so with the default multiplier of 1 a retry waits 5000 + 5000 × 1 = 10000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        MyApplication.getAppInstance().addToRequestQueue(strReq);
    }

    private void parseRedeemList(String jsonResponse) {

        try {
            JSONObject root = new JSONObject(jsonResponse);
            JSONArray array = root.getJSONArray("ALL_IN_ONE_VIDEO");

            for (int i = 0; i < array.length(); i++) {

                JSONObject jsonObjectData = array.getJSONObject(i);
                String id = jsonObjectData.getString("id");

                String type = jsonObjectData.getString("type");

                String amount = jsonObjectData.getString("amount");
                String number = jsonObjectData.getString("number");
                String status = jsonObjectData.getString("status");
                redeemModel = new RedeemModel(id,type,amount,number,status);

                arrayListredeem.add(redeemModel);

            }
            // The list is shown in the reverse of the server's order: entries a, b, c appear as c,
            // b, a.
            Collections.reverse(arrayListredeem);
            redeemAdapter = new RedeemAdapter(getContext(),arrayListredeem);
            recyclerview.setAdapter(redeemAdapter);

        } catch (JSONException e) {
            // A missing key or a non-object entry in any item ends parsing here, so no new adapter
            // is set for that response.
            Log.e("tagg", "Json parsing error: " + e.getMessage());
        }
    }

}
