package com.galtavex.beisudiandu.utils;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class BackHandlerHelper {

    /** Gives Back to the activity's fragments first: pops their back stack when it has entries. */
    public static boolean handleBackPress(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
