/*
 * Static wrappers around android.util.Log that write only while DEBUG is true and drop null or
 * empty text. The one-argument forms log under the fixed tag. The two-argument forms use the
 * caller's tag and skip the call when either the tag or the message is empty.
 */
package com.sysafen.viewer.office;

import android.text.TextUtils;
import android.util.Log;

public final class TLog {
    private static final String LOG_TAG = "superFileLog";
    /**
     * Starts true and nothing in this class changes it, so logging is on unless code elsewhere
     * resets it.
     */
    private static boolean DEBUG = true;

    /**
     * A private constructor prevents instances, since every member is static.
     */
    private TLog() {
    }

    public static void e(String msg) {
        if (DEBUG) {
            if (!TextUtils.isEmpty(msg)) {
                Log.e(LOG_TAG, msg + "");
            }
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            if (!TextUtils.isEmpty(msg)) {
                Log.i(LOG_TAG, msg);
            }
        }
    }
    public static void i(String tag, String msg) {
        if (DEBUG) {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                Log.i(tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                Log.d(tag, msg);
            }
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            if (!TextUtils.isEmpty(msg)) {
                Log.d(LOG_TAG, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                Log.e(tag, msg);
            }
        }
    }
}
