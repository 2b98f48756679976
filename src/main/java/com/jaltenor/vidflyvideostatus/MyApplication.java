/*
 * Application subclass that records itself in a static field when created. It builds one Volley
 * RequestQueue on first use, and other code reaches it through getAppInstance and
 * addToRequestQueue.
 */
package com.jaltenor.vidflyvideostatus;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so getAppInstance returns null before the application is created.
     */
    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getAppInstance() {
        return mInstance;
    }

    /**
     * One request queue serves the whole app; it is created on first use.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Goes through getRequestQueue so that the first request also creates the queue.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
