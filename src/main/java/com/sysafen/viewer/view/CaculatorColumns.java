package com.sysafen.viewer.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Number of grid columns of the given width (dp) that fit across the screen.
 */
public class CaculatorColumns {
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / columnWidthDp);
    }
}
