/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel: 10 dp at density 1.5
 * gives (int)15.5 = 15.
 */
package com.lanrorex.monkeydoor_js.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp转px
     */
    public static int dp2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
