// Stand-in for the app-virtualisation engine that runs clones (not rebuilt): it keeps the clones
// (package:userId) in SharedPreferences and launches a clone through the installed app's own launch intent.
package engine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores clones as comma-joined package:userId entries in private preferences; install picks the
 * lowest free userId for a package, and launch starts that package's ordinary launch intent.
 */
public class CloneEngine {
    private final Context mContext;
    private final SharedPreferences mClones;

    public CloneEngine(Context context) {
        mContext = context;
        mClones = context.getSharedPreferences("clones", Context.MODE_PRIVATE);
    }

    public List<String> getClones() {
        String clones = mClones.getString("clones", "");
        return clones.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(clones.split(",")));
    }

    public synchronized int install(String packageName) {
        List<String> clones = getClones();
        int userId = 0;
        while (clones.contains(packageName + ":" + userId)) {
            userId++;
        }
        clones.add(packageName + ":" + userId);
        save(clones);
        return userId;
    }

    public synchronized void uninstall(String packageName, int userId) {
        List<String> clones = getClones();
        clones.remove(packageName + ":" + userId);
        save(clones);
    }

    public Intent getLaunchIntent(String packageName) {
        return mContext.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public void launch(String packageName) {
        mContext.startActivity(getLaunchIntent(packageName));
    }

    private void save(List<String> clones) {
        mClones.edit().putString("clones", TextUtils.join(",", clones)).commit();
    }
}
