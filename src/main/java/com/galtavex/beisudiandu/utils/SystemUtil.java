package com.galtavex.beisudiandu.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** What the device and the app are, as sent with feedback. */
public class SystemUtil {

    /** The installed version name, e.g. "2.1.0"; null if the package can't be read. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
