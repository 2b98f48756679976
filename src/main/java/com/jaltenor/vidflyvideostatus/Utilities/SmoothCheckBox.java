package com.jaltenor.vidflyvideostatus.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box whose listener is told which SmoothCheckBox changed; it hands on to the framework's
 * CheckBox.
 */
public class SmoothCheckBox extends CheckBox {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    public SmoothCheckBox(Context context) {
        super(context);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // The framework hands over a CompoundButton; this passes this SmoothCheckBox instead. A
        // null listener clears the framework's listener.
        super.setOnCheckedChangeListener(listener == null ? null : (buttonView, isChecked) -> listener.onCheckedChanged(this, isChecked));
    }
}
