/*
 * Contract between the home screen and its presenter. The presenter calls HomeView to show
 * loading, a loaded list of app models, errors and item changes. The view forwards user actions
 * (start, launch, add, shortcut, delete) to HomePresenter.
 */
package io.virtualapp.home;

import android.content.Context;

import java.util.List;

import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.AppInfoLite;

public interface HomeContract {
    interface HomeView {
        Context getContext();

        void setPresenter(HomePresenter presenter);

        void showBottomAction();

        void hideBottomAction();

        void showLoading();

        void hideLoading();

        void loadFinish(List<AppData> appModels);

        void loadError(Throwable err);

        void showGuide();

        void addAppToLauncher(AppData model);

        void removeAppToLauncher(AppData model);

        void refreshLauncherItem(AppData model);

        void askInstallGms();
    }

    /**
     * The implementation registers itself with the view through setPresenter, so the view gets its
     * presenter when the presenter is built.
     */
    interface HomePresenter {
        void start();

        void launchApp(AppData data);

        void addApp(AppInfoLite info);

        void createShortcut(AppData data);

        void deleteApp(AppData data);
    }
}
