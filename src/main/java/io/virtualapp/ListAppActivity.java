/*
 * Picker activity that lists every launcher activity of other installed apps by label. A tap
 * returns the chosen entry to the caller as a one-element AppInfoLite list with RESULT_OK. Leaving
 * without a tap keeps the default canceled result.
 */
package io.virtualapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import io.virtualapp.home.models.AppInfoLite;

public class ListAppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        ArrayList<AppInfoLite> apps = new ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The query returns one result per launcher activity, so a package with two launcher
        // activities appears twice in the list.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // The picker's own package is skipped so that it cannot pick itself.
            if (!packageName.equals(getPackageName())) {
                apps.add(new AppInfoLite(packageName, info.loadLabel(pm).toString()));
            }
        }
        ListView list = new ListView(this);
        // ArrayAdapter shows each item's toString(), which AppInfoLite defines as the label.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, apps));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<AppInfoLite> picked = new ArrayList<>();
            picked.add(apps.get(position));
            // The result is always a list, even for a single pick, under the extra key the
            // receiving side reads.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("va.extra.APP_INFO_LIST", picked));
            finish();
        });
        setContentView(list);
    }
}
