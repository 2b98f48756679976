package com.jaltenor.vidflyvideostatus.Utilities;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A Toast that shows its text in its own view: white text on a dark box.
 */
public class CustomToast extends Toast {

    Context mContext;

    public CustomToast(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Call this before show(); this text view replaces the toast's default layout.
     */
    public void setCustomView(String text) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCC333333);
        // This is 12dp in pixels; at density 2.0 that gives 24 px on each side.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        setView(textView);
    }
}
