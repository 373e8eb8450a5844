// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk, an analytics service, not served by any
// registry): its run-time log writes to the Android log.
package com.umeng.commonsdk.debug;

import android.util.Log;

public class UMRTLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
