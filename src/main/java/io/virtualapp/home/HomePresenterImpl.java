/*
 * Presenter for the home screen of cloned apps. It gets clone entries and installs apps through
 * CloneEngine and turns them into models: PackageAppData for user id 0, or MultiplePackageAppData
 * for any other id. Slow work runs on one shared background thread and results go back to the view
 * on the main thread. Methods other than start and addApp run on the calling thread.
 */
package io.virtualapp.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import engine.CloneEngine;
import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.AppInfoLite;
import io.virtualapp.home.models.EmptyAppData;
import io.virtualapp.home.models.MultiplePackageAppData;
import io.virtualapp.home.models.PackageAppData;

public class HomePresenterImpl implements HomeContract.HomePresenter {
    /**
     * Static and single-threaded, so loads and installs from every presenter instance run one at a
     * time, in the order they were submitted.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private final HomeContract.HomeView mView;
    private final Context mContext;
    private final CloneEngine mEngine;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public HomePresenterImpl(HomeContract.HomeView view) {
        mView = view;
        mContext = view.getContext();
        mEngine = new CloneEngine(mContext);
        // Registering here means the view holds its presenter as soon as construction finishes.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Loading is shown on the calling thread before the background task is queued, so the view
        // always sees showLoading before loadFinish or loadError.
        mView.showLoading();
        EXECUTOR.execute(() -> {
            try {
                List<AppData> list = new ArrayList<>();
                for (String clone : mEngine.getClones()) {
                    // Each clone entry is expected as packageName:userId. For example, "a.pkg:2"
                    // becomes a MultiplePackageAppData with user id 2, and "a.pkg:0" becomes a
                    // plain PackageAppData. A malformed entry throws and is reported through
                    // loadError.
                    String[] parts = clone.split(":");
                    list.add(model(parts[0], Integer.parseInt(parts[1])));
                }
                mUiHandler.post(() -> mView.loadFinish(list));
            } catch (Throwable e) {
                mUiHandler.post(() -> mView.loadError(e));
            }
        });
    }

    @Override
    public void launchApp(AppData data) {
        // Placeholders and other models have no package and are ignored. The first-open flag is
        // cleared before the launch.
        if (data instanceof PackageAppData || data instanceof MultiplePackageAppData) {
            data.isFirstOpen = false;
            mEngine.launch(app(data).packageName);
        }
    }

    @Override
    public void addApp(AppInfoLite info) {
        // The placeholder appears at once. The installed model is added separately once install
        // returns its user id, and it is marked as first open.
        mView.addAppToLauncher(new EmptyAppData());
        EXECUTOR.execute(() -> {
            AppData data = model(info.packageName, mEngine.install(info.packageName));
            data.isFirstOpen = true;
            mUiHandler.post(() -> mView.addAppToLauncher(data));
        });
    }

    @Override
    public void createShortcut(AppData data) {
        String packageName = app(data).packageName;
        // The shortcut id is packageName:userId, for example "a.pkg:0" for the base copy, so each
        // copy of a package gets its own pinned shortcut.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(mContext, packageName + ":" + userId(data))
                .setShortLabel(data.getName())
                .setIntent(mEngine.getLaunchIntent(packageName))
                .build();
        ShortcutManagerCompat.requestPinShortcut(mContext, info, null);
    }

    @Override
    public void deleteApp(AppData data) {
        // Runs on the calling thread. The view removes the item right after uninstall returns.
        mEngine.uninstall(app(data).packageName, userId(data));
        mView.removeAppToLauncher(data);
    }

    /**
     * Precondition: data must be a PackageAppData or MultiplePackageAppData, otherwise the cast
     * throws ClassCastException.
     */
    private static PackageAppData app(AppData data) {
        return data instanceof MultiplePackageAppData ? ((MultiplePackageAppData) data).appData : (PackageAppData) data;
    }

    private static int userId(AppData data) {
        return data instanceof MultiplePackageAppData ? ((MultiplePackageAppData) data).userId : 0;
    }

    private AppData model(String packageName, int userId) {
        PackageAppData app = new PackageAppData(mContext, packageName);
        // User id 0 gives the plain package model. Any other id is wrapped so the launcher can
        // show the id as a label.
        return userId == 0 ? app : new MultiplePackageAppData(app, userId);
    }
}
