/*
 * Robolectric tests for tapping cloned apps on the home screen. Each test installs a host app with
 * two clones, starts MainActivity through Phone, taps launcher positions and checks which
 * activity, if any, was started. Tap counts carry over between activity instances, so the third
 * launch is gated unless days were granted in SpUtils.
 */
package io.virtualapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import engine.CloneEngine;
import io.virtualapp.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class CloneTest {
    @Before
    public void twoClonesOfOneApp() {
        Phone.install("com.tencent.mm", "微信");
        new CloneEngine(Phone.context()).install("com.tencent.mm");
        new CloneEngine(Phone.context()).install("com.tencent.mm");
    }

    /**
     * Returns null when a tap started nothing, for example when it showed a dialog.
     */
    private String launched(MainActivity activity, int position) {
        Phone.tap(activity, position);
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void tapLaunchesTheCloneAndTheCircleOpensThePicker() {
        MainActivity activity = Phone.start().get();
        assertEquals("com.tencent.mm.Main", launched(activity, 0));
        // Tapping the add tile opens the picker, and no other activity starts after it.
        assertEquals(ListAppActivity.class.getName(), launched(activity, 2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thirdOpenWithoutFreeDaysShowsTheCloneCard() {
        Phone.recommend("A", "a.pkg", 1, "false", "", 1, 1);
        Phone.recommend("B", "b.pkg", 0, "false", "", 1, 1);
        Phone.recommend("C", "c.pkg", 2, "false", "", 1, 1);
        MainActivity activity = Phone.start().get();
        assertEquals("com.tencent.mm.Main", launched(activity, 0));
        // A new activity instance counts as a new open, so the third start is the third open
        // overall.
        assertEquals("com.tencent.mm.Main", launched(Phone.start().get(), 0));
        activity = Phone.start().get();
        // With no days granted, the third open starts nothing. The card is shown instead.
        assertNull(launched(activity, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The card is expected to list two of the three recommended rows and to show 0 remaining
        // days.
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.dialog_app_lv)).getAdapter().getItemCount());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.unless_day)).getText().toString());
        dialog.findViewById(R.id.dialog_x).performClick();
        assertFalse(dialog.isShowing());
        // After the card is closed, taps on clone 1 launch again on the same activity.
        assertEquals("com.tencent.mm.Main", launched(activity, 1));
    }

    @Test
    public void freeDaysLetTheThirdOpenLaunch() {
        SpUtils.init(Phone.context());
        // Three granted days let all three taps launch.
        SpUtils.getInstance().setTime(3);
        MainActivity activity = Phone.start().get();
        launched(activity, 0);
        launched(activity, 0);
        assertEquals("com.tencent.mm.Main", launched(activity, 0));
    }
}
