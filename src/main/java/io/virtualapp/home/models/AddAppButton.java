/*
 * Launcher model for the add-app tile, with its label taken from a string resource and an icon
 * from the given drawable.
 */
package io.virtualapp.home.models;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import io.virtualapp.R;

public class AddAppButton extends AppData {
    public AddAppButton(Context context, @DrawableRes int iconRes) {
        name = context.getString(R.string.add_app);
        icon = ContextCompat.getDrawable(context, iconRes);
    }

    @Override
    public boolean canReorder() {
        return false;
    }
}
