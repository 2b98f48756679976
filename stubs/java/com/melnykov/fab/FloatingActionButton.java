// Stand-in for com.melnykov:floatingactionbutton's FloatingActionButton: Maven Central serves
// 1.3.0, but its attachToRecyclerView takes the old support-library RecyclerView, not androidx's.
// It hands on to material's FloatingActionButton (show/hide come from there).
package com.melnykov.fab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FloatingActionButton extends com.google.android.material.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the button while the list scrolls down and shows it again when it scrolls up. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // No scroll threshold here, unlike the library; any movement toggles it.
                if (dy > 0) {
                    hide();
                } else if (dy < 0) {
                    show();
                }
            }
        });
    }
}
