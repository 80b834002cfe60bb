// Stands in for the Batch SDK's Logger: writes to the Android log.
package com.batch.android.core;

import android.util.Log;

public class Logger {

    private static final String TAG = "Batch";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }

    public static void log(boolean internal, String message) {
        Log.i(TAG, message);
    }
}
