package co.renvetra.surveybot.utils.pixels;

import android.content.Context;

public class PixelMath {

    /**
     * Converts density-independent pixels to whole screen pixels for this display.
     */
    public static int dpToPx(Context context, int dp) {
        // Rounds to nearest: 10 dp at density 2.75 is 27.5, which gives 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
