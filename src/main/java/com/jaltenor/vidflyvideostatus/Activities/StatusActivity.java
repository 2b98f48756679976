package com.jaltenor.vidflyvideostatus.Activities;

import android.os.Bundle;

import com.jaltenor.vidflyvideostatus.R;

/**
 * Status saver: lists the statuses WhatsApp keeps on the phone.
 */
public class StatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
    }
}
