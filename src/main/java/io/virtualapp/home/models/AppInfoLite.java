/*
 * Parcelable pair of a package name and a display label, used to pass picked apps between
 * activities inside an Intent.
 */
package io.virtualapp.home.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfoLite implements Parcelable {
    public final String packageName;
    public final String label;

    public AppInfoLite(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    public String toString() {
        // Returning the label lets an ArrayAdapter show it directly.
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(label);
    }

    public static final Creator<AppInfoLite> CREATOR = new Creator<AppInfoLite>() {
        @Override
        public AppInfoLite createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString fills packageName,
            // matching the order writeToParcel writes. Swapping either order would mix the two
            // fields up.
            return new AppInfoLite(source.readString(), source.readString());
        }

        @Override
        public AppInfoLite[] newArray(int size) {
            return new AppInfoLite[size];
        }
    };
}
