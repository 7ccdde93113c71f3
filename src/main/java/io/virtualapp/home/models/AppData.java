/*
 * Base launcher model with public, mutable name, icon and state flags that subclasses set in their
 * constructors. The name defaults to "", so getName is not null unless it is assigned null.
 */
package io.virtualapp.home.models;

import android.graphics.drawable.Drawable;

public class AppData {
    public String name = "";
    public Drawable icon;
    public boolean isLoading;
    public boolean isFirstOpen;

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    public boolean canReorder() {
        // Items that are still loading cannot be dragged. Subclasses such as AddAppButton tighten
        // this further.
        return !isLoading;
    }
}
