/*
 * Opens a package's store page and checks whether a package is installed.
 */
package io.virtualapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class StoreUtils {
    public static void goToStore(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // The lookup throws NameNotFoundException for unknown packages, which becomes false.
            // Flags 0 fetches nothing extra.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
