/*
 * Robolectric tests for the clone card's day accounting. They cover opening the store for an app
 * that isn't installed, earning days by sharing a downloaded picture, and the changes on start
 * that subtract elapsed days and add days for newly installed recommended apps.
 */
package io.virtualapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.CloneEngine;
import io.virtualapp.utils.SaveAndGetUtils;
import io.virtualapp.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class DaysTest {
    @Before
    public void oneClone() {
        Phone.install("com.tencent.mm", "微信");
        new CloneEngine(Phone.context()).install("com.tencent.mm");
    }

    /**
     * Clicks the card row bound at the given adapter position.
     */
    private void tapCard(Dialog dialog, int position) {
        ((RecyclerView) dialog.findViewById(R.id.dialog_app_lv)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void appNotDownloadedOpensItsStorePage() {
        Phone.recommend("A", "a.pkg", 1, "false", "", 1, 1);
        MainActivity activity = Phone.start().get();
        tapCard(Phone.cloneCard(activity), 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Other activities may start before the store intent, so started intents are skipped until
        // an ACTION_VIEW intent is found.
        while (!Intent.ACTION_VIEW.equals(store.getAction())) {
            store = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Uri.parse("market://details?id=a.pkg"), store.getData());
    }

    @Test
    public void sharingThePictureAddsDays() throws Exception {
        byte[] picture = {1, 2, 3, 4};
        // Port 0 lets the system pick a free port, which is then put into the share URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CountDownLatch release = new CountDownLatch(1);
        server.createContext("/", exchange -> {
            try {
                // The handler waits up to 2 seconds for the latch. That keeps the download pending
                // so the test can check the state before the picture arrives.
                release.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        server.start();
        Phone.recommend("A", "a.pkg", 1, "true", "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png", 2, 1);
        MainActivity activity = Phone.start().get();
        Dialog dialog = Phone.cloneCard(activity);
        tapCard(dialog, 0);
        // While the download is pending, the next activity started for a result is an ACTION_MAIN
        // intent.
        assertEquals(Intent.ACTION_MAIN, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        release.countDown();
        // Polls until the chooser shows up after the download is released, then stops the server
        // at once.
        Phone.until(() -> Intent.ACTION_CHOOSER.equals(shadowOf(activity).peekNextStartedActivityForResult().intent.getAction()));
        server.stop(0);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must be a local file holding exactly the served bytes.
        assertArrayEquals(picture, Files.readAllBytes(new File(shared.getPath()).toPath()));
        // A RESULT_OK from the chooser completes the share. The day total must then be 4, both in
        // preferences and on the card.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(4, SpUtils.getInstance().getTime());
        assertEquals("4", ((TextView) dialog.findViewById(R.id.unless_day)).getText().toString());
    }

    @Test
    public void resumeMarksNewlyInstalledAppsAndAddsTheirDays() throws Exception {
        Phone.recommend("D", "d.pkg", 1, "false", "", 1, 5);
        Phone.install("d.pkg", "D");
        SpUtils.init(Phone.context());
        SpUtils.getInstance().setTime(1);
        // The stored date is set three days back in the same yyyy/M/d format that getLastDate
        // produces.
        SpUtils.getInstance().setDate(new SimpleDateFormat("yyyy/M/d").format(new Date(System.currentTimeMillis() - 3 * 86400000L)));
        Phone.start();
        // 1 stored day, minus 3 elapsed days, plus 5 days for the newly installed d.pkg, gives 3.
        // The stored date is then moved to today.
        assertEquals(1 - 3 + 5, SpUtils.getInstance().getTime());
        assertEquals(SpUtils.getInstance().getLastDate(), SpUtils.getInstance().getDate());
        SaveAndGetUtils utils = SaveAndGetUtils.getInstance(Phone.context());
        utils.createDB("微信小号", null);
        // The recommended row for the installed app is expected to be marked as downloaded in the
        // database.
        assertEquals(true, utils.getAllData(App.class).get(0).isDownLoad());
    }
}
