/*
 * Writes a message to the Android log at error level.
 */
package com.galtavex.beisudiandu.utils;

import android.util.Log;

public class LogU {

    public static void Le(String tag, String message) {
        Log.e(tag, message);
    }
}
