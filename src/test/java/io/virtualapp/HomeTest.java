/*
 * Robolectric tests of the home row: what MainActivity shows at launch from clones saved earlier,
 * how the arrow buttons scroll the row, how apps chosen in ListAppActivity join the row and stay
 * after a restart, and that a cancelled picker leaves both the row and the clone store unchanged.
 * Each test first registers packages and clones through Phone and CloneEngine, then starts the
 * activity, so the row is built from saved state.
 */
package io.virtualapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import engine.CloneEngine;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void startShowsSavedClonesThenTheCircle() {
        // With no clones saved, the row holds only the trailing add-app tile; Robolectric gives
        // each test fresh preferences, so nothing leaks in from other tests.
        assertEquals(Arrays.asList("添加App"), Phone.names(Phone.start().get()));
        Phone.install("com.tencent.mm", "微信");
        CloneEngine engine = new CloneEngine(Phone.context());
        // Installing the same package twice stores user ids 0 and 1; the second clone's space
        // label is "1", which Phone.names appends after a space, giving "微信 1".
        engine.install("com.tencent.mm");
        engine.install("com.tencent.mm");
        MainActivity activity = Phone.start().get();
        assertEquals(Arrays.asList("微信", "微信 1", "添加App"), Phone.names(activity));
        // Phone.start stops waiting after about 2 s even if the spinner is still up, so this
        // assertion confirms that loading really finished.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading_app).getVisibility());
    }

    @Test
    public void arrowsScrollTheRow() {
        // Eight clones give the row enough tiles to scroll.
        for (int i = 0; i < 8; i++) {
            Phone.install("app" + i, "App" + i);
            new CloneEngine(Phone.context()).install("app" + i);
        }
        MainActivity activity = Phone.start().get();
        activity.findViewById(R.id.fragment1_right).performClick();
        assertEquals(230, Phone.row(activity).computeHorizontalScrollOffset());
        activity.findViewById(R.id.fragment1_left).performClick();
        // Tapping left after one right tap brings the offset back to 0.
        assertEquals(0, Phone.row(activity).computeHorizontalScrollOffset());
    }

    /**
     * Runs one full pick: it taps the make button, takes the intent main started for a result,
     * builds the picker from that same intent, clicks the matching entry and returns the picker's
     * result to main.
     */
    private void pick(MainActivity main, String label) {
        // The tile count is taken before the click, so the final wait can tell when a new tile has
        // arrived.
        int shown = Phone.names(main).size();
        main.findViewById(R.id.fragment1_make).performClick();
        // Because the condition is already true, until only idles the main looper once, which is
        // enough for the click's startActivityForResult to be recorded.
        Phone.until(() -> true);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ListAppActivity.class, request).setup().get();
        // Assumes the picker's list is the first child of the content frame.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            // Entries are matched by their toString; if none matches, nothing is clicked, and the
            // wait below just times out quietly instead of failing.
            if (list.getItemAtPosition(i).toString().equals(label)) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waits until the row has grown and no tile shows an empty name, so the checks that follow
        // see completed tiles.
        Phone.until(() -> Phone.names(main).size() > shown && !Phone.names(main).contains(""));
    }

    @Test
    public void pickedAppsJoinTheRowAndStay() {
        Phone.install("com.tencent.mm", "微信");
        Phone.install("com.tencent.mobileqq", "QQ");
        MainActivity main = Phone.start().get();
        pick(main, "微信");
        pick(main, "QQ");
        pick(main, "微信");
        // Tiles keep the order of the picks, and the repeated pick becomes the second clone of
        // that package, labelled " 1".
        assertEquals(Arrays.asList("微信", "QQ", "微信 1", "添加App"), Phone.names(main));
        // A freshly started activity shows the same order, so the picks were saved and not only
        // held by the adapter.
        assertEquals(Arrays.asList("微信", "QQ", "微信 1", "添加App"), Phone.names(Phone.start().get()));
    }

    @Test
    public void cancelledPickerAddsNothing() {
        MainActivity main = Phone.start().get();
        main.findViewById(R.id.fragment1_make).performClick();
        Phone.until(() -> true);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The make button must launch ListAppActivity.
        assertEquals(ListAppActivity.class.getName(), request.getComponent().getClassName());
        // A cancelled result carries no data intent, so main must cope with null.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        Phone.until(() -> true);
        assertEquals(Arrays.asList("添加App"), Phone.names(main));
        // The clone store is empty as well, so cancelling also wrote nothing.
        assertTrue(new CloneEngine(Phone.context()).getClones().isEmpty());
    }
}
