package com.galtavex.beisudiandu.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.galtavex.beisudiandu.MyApplication;

public class Util {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /** Far enough back that the first click is allowed. */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * True when a click is allowed, that is when at least a second has passed since the last
     * allowed one; a refused click does not restart the wait.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** The installed version code, 0 if the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The installed package's name; valid once MyApplication.onCreate has run. */
    public static String getPackageName() {
        return MyApplication.getContext().getPackageName();
    }
}
