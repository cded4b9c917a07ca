/*
 * Treats a device as a tablet when its screen diagonal, computed in inches from pixel counts
 * divided by pixel density, is at least 6; any failure while reading display metrics counts as a
 * phone.
 */
package andrei.brusentcov.common.android;

import android.content.Context;
import android.util.DisplayMetrics;

public class PhoneHelper {
    public static boolean isTablet(Context context) {
        boolean result = false;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float w = dm.widthPixels / dm.xdpi;
            float h = dm.heightPixels / dm.ydpi;

            // Screen diagonal
            double diag = Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));

            if (diag >= 6) {
                result = true;
            }
        } catch (Throwable e) {
        }
        return result;
    }
}
