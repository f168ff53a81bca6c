/*
 * Converts dp to pixels by multiplying by the display density; 16 dp at density 2.5 gives 40.0 px,
 * with no rounding.
 */
package com.drabelix.invitationmaker.weddingcard.util;

import android.content.Context;
import android.util.TypedValue;

/** Converts dimensions with the screen's density. */
public class DimenUtils {
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
