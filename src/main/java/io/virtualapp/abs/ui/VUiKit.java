/*
 * Converts dp to pixels by scaling with the screen density and rounding. For example, 8 dp at
 * density 2.75 gives 22 px.
 */
package io.virtualapp.abs.ui;

import android.content.Context;

public class VUiKit {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
