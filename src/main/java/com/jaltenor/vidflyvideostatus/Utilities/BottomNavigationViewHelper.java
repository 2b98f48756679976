package com.jaltenor.vidflyvideostatus.Utilities;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewHelper {

    /**
     * Keeps every item's label shown and stops the selected item from shifting the others.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Without this, selecting an item slides the other items sideways.
        view.setItemHorizontalTranslationEnabled(false);
    }
}
