/*
 * Launcher model for an extra copy of a package under a nonzero user id. Its name and icon are
 * copied from the wrapped model when it is built.
 */
package io.virtualapp.home.models;

public class MultiplePackageAppData extends AppData {
    public final PackageAppData appData;
    public final int userId;

    public MultiplePackageAppData(PackageAppData appData, int userId) {
        this.appData = appData;
        this.userId = userId;
        name = appData.name;
        icon = appData.icon;
    }
}
