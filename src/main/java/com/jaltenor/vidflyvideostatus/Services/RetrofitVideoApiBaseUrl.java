package com.jaltenor.vidflyvideostatus.Services;

import android.os.Handler;
import android.os.Looper;

import com.jaltenor.vidflyvideostatus.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitVideoApiBaseUrl {

    private static Retrofit retrofit;

    /**
     * One Retrofit on the backend's base URL, with Gson and callbacks delivered on the main thread.
     */
    public static Retrofit getClient() {
        // The client is built once and then shared. The tests reach its OkHttp connection pool
        // through callFactory().
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.baseurl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(runnable -> new Handler(Looper.getMainLooper()).post(runnable))
                    .build();
        }
        return retrofit;
    }
}
