/*
 * Reads the device's full screen size and its auto-rotate setting. getScreenWidthAndHeight picks a
 * reflective Display call by API level and returns a raw map with Integer values under
 * "screen_width" and "screen_height". Below Ice Cream Sandwich it returns null. isAutoRotateOn
 * reads a system setting.
 */
package co.renvetra.surveybot.utils.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.HashMap;

public class DeviceUtils {

    public static HashMap getScreenWidthAndHeight(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            HashMap metricsMap = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From Ice Cream Sandwich up to before Jelly Bean MR1, the size comes from
                // getRawWidth and getRawHeight, called by reflection.
                try {
                    // The map is created before the reflective calls, so if they throw, an empty
                    // map rather than null is returned.
                    metricsMap = new HashMap();
                    int realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                    int realHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);

                    metricsMap.put("screen_width", realWidth);
                    metricsMap.put("screen_height", realHeight);
                } catch (Exception e) {

                }
            }

            // From Jelly Bean MR1 on, getRealSize fills a Point with the display size, with
            // nothing taken off for system decorations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    metricsMap = new HashMap();
                    Point realSize = new Point();
                    Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                    int realWidth = realSize.x;
                    int realHeight = realSize.y;

                    metricsMap.put("screen_width", realWidth);
                    metricsMap.put("screen_height", realHeight);
                } catch (Exception e) {

                }
            }

           return metricsMap;
        }

        return null;
    }

    public static boolean isAutoRotateOn(Context context)
    {
        // Only a stored value of 1 counts as on, and 0 is the fallback, so an absent setting reads
        // as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
