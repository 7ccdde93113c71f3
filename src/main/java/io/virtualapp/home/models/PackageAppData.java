/*
 * Launcher model for an installed package, with the label and icon loaded from the PackageManager.
 */
package io.virtualapp.home.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageAppData extends AppData {
    public final String packageName;

    public PackageAppData(Context context, String packageName) {
        this.packageName = packageName;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            name = info.loadLabel(pm).toString();
            icon = info.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package shows its package name as its name and keeps a null icon.
            name = packageName;
        }
    }
}
