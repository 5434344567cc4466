package com.galtavex.beisudiandu.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    /** Screen width in pixels. */
    public static int getMobileWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height divided by width, e.g. 1.78 for 16:9. */
    public static double getMobileProportion(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (double) metrics.heightPixels / metrics.widthPixels;
    }
}
