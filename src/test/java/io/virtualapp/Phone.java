/*
 * Helpers shared by the tests: registering launchable packages with Robolectric's package manager,
 * pumping the main looper until a condition holds, starting MainActivity and waiting for it to
 * finish loading, tapping row tiles, seeding a recommendation database, and reading tile names
 * from the home row. Everything else synchronises through until, which idles the main looper and
 * sleeps between checks so work from other threads can post its results.
 */
package io.virtualapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.virtualapp.utils.SaveAndGetUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

class Phone {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the package with a MAIN/LAUNCHER activity named packageName + ".Main", so launcher
     * queries and getLaunchIntentForPackage find it.
     */
    static void install(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // loadLabel returns nonLocalizedLabel when it is set, so this label is the app name the
        // row shows.
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /**
     * Makes up to 200 rounds of idling and a 10 ms sleep, about 2 s, and returns quietly when the
     * time runs out, so callers must check the result afterwards. The final idle always runs, so
     * until(() -> true) is a single idle.
     */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup runs the create, start and resume steps; the wait then lasts until the loading spinner
     * is gone.
     */
    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> controller.get().findViewById(R.id.pb_loading_app).getVisibility() == View.GONE);
        return controller;
    }

    static void tap(MainActivity activity, int position) {
        // Fails with a NullPointerException if no tile at that position has been laid out.
        row(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        until(() -> true);
    }

    static Dialog cloneCard(MainActivity activity) {
        for (int i = 0; i < 3; i++) {
            tap(activity, 0);
        }
        // Returns the most recent dialog, which may be an earlier one if the taps opened none.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Creates the database through SaveAndGetUtils, then inserts one App row; the row must supply
     * exactly seven values in column order.
     */
    static void recommend(Object... row) {
        SaveAndGetUtils.getInstance(context()).createDB("微信小号", null);
        context().openOrCreateDatabase("微信小号", 0, null).execSQL("INSERT INTO App VALUES (?, ?, ?, ?, ?, ?, ?)", row);
    }

    static RecyclerView row(MainActivity activity) {
        return activity.findViewById(R.id.home_launcher);
    }

    /**
     * Collects tile names in on-screen order: children without a name view are skipped, and a
     * non-empty space label is added after a space, so "微信" with label "1" gives "微信 1". Only
     * attached children are read, so tiles scrolled out of view are missing.
     */
    static List<String> names(MainActivity activity) {
        RecyclerView row = row(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView name = row.getChildAt(i).findViewById(R.id.item_app_name);
            if (name != null) {
                TextView label = row.getChildAt(i).findViewById(R.id.item_app_space_label);
                // Assumes every tile with a name view also has a label view.
                names.add(name.getText() + (label.getText().length() > 0 ? " " + label.getText() : ""));
            }
        }
        return names;
    }
}
