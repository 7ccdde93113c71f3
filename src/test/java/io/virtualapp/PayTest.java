/*
 * Runs the payment flow against a local PayServer, whose URL is written into the "user"
 * preferences so Fragment1 sends its order there. The PayTask class on the test classpath answers
 * from a static paid flag and records the order string it receives; both are static, so @After
 * resets them for later tests in the same JVM.
 */
package io.virtualapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.alipay.sdk.app.PayTask;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import engine.CloneEngine;
import pay.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private HttpServer server;
    private MainActivity activity;
    private Fragment1 fragment;
    private SharedPreferences user;

    @Before
    public void payServerOnThisMachine() throws Exception {
        // Port 0 lets the OS choose a free port, which is then read back from the server address.
        server = PayServer.start(0);
        user = Phone.context().getSharedPreferences("user", 0);
        // commit writes synchronously, so the URL is stored before the activity starts.
        user.edit().putString("payUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/pay/alipay_signature.aspx").commit();
        Phone.install("com.tencent.mm", "微信");
        new CloneEngine(Phone.context()).install("com.tencent.mm");
        activity = Phone.start().get();
        // Assumes Fragment1 is the first fragment attached to the activity.
        fragment = (Fragment1) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void stop() {
        server.stop(0);
        PayTask.paid = false;
        PayTask.lastOrder = null;
    }

    @Test
    public void unpaidOrderFromThePayDialogFails() throws Exception {
        // showPayDialog is private, so it is called by reflection with the app label.
        Method showPayDialog = Fragment1.class.getDeclaredMethod("showPayDialog", String.class);
        showPayDialog.setAccessible(true);
        showPayDialog.invoke(fragment, "微信");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.mipmap.pay2, shadowOf(dialog.findViewById(R.id.dialog_all_layout).getBackground()).getCreatedFromResId());
        dialog.findViewById(R.id.dialog_ali).performClick();
        // Waits for the first toast, up to about 2 s.
        Phone.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败，请稍后重试!", ShadowToast.getTextOfLatestToast());
        // The trailing "&" makes the match exact, so a price of 2.88 would not pass; PayServer
        // copies the request's price into total_amount.
        assertTrue(PayTask.lastOrder.contains("total_amount=2.8&"));
        // The unlock flag is stored under the app label followed by "isPay".
        assertFalse(user.getBoolean("微信isPay", false));
        // The pay dialog is dismissed even when the payment fails.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void paidOrderUnlocksTheApp() throws Exception {
        // With paid set, PayTask answers with status 9000 and a success body.
        PayTask.paid = true;
        Phone.tap(activity, 0);
        fragment.GoPay("微信");
        Phone.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // This path sends the price 8.8, not the 2.8 used by the dialog path.
        assertTrue(PayTask.lastOrder.contains("total_amount=8.8&"));
        assertTrue(user.getBoolean("微信isPay", false));
    }
}
