/*
 * Host activity that sets up preferences, shows Fragment1 full screen, and works as a relay. A
 * message with what == 1 on mHandler opens ListAppActivity for a result. The picker's result is
 * then forwarded to Fragment1's static handler.
 */
package io.virtualapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import io.virtualapp.utils.SpUtils;

public class MainActivity extends FragmentActivity {
    private static final int REQUEST_APPS = 1;

    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == 1) {
            startActivityForResult(new Intent(this, ListAppActivity.class), REQUEST_APPS);
        }
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any SpUtils.getInstance() call, because each SpUtils instance reads
        // the stored context in its field initializer.
        SpUtils.init(this);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment1(mHandler)).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APPS) {
            // The message carries what = 0, arg1 = 0, arg2 = the result code and obj = the result
            // Intent, so a cancel is forwarded too, with a null intent.
            Fragment1.getHandler().obtainMessage(0, 0, resultCode, data).sendToTarget();
        }
    }
}
