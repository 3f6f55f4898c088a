/*
 * Reads the system display metrics to turn dp values into pixels and to report the screen's width
 * and height in pixels.
 */
package lau.stephen.familytree.display;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen utilities.
 */
public class DisplayUtils {

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which truncates to 26 px.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }
}
