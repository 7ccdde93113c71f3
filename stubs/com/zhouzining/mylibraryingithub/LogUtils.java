// Stand-in for an outside log helper: writes to android.util.Log.
package com.zhouzining.mylibraryingithub;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("LogUtils", msg);
    }
}
