/*
 * Looks up a string resource by its ID through the given context's resources.
 */
package andrei.brusentcov.common.android;

import android.content.Context;

public class ResourcesHelper {
    public static String GetStringResource(Context c, int resId) {
        return c.getResources().getString(resId);
    }
}
