/*
 * Resizes a bitmap to a given size by cropping its top-left region to the target aspect ratio and
 * stretching that region onto a new bitmap, then recycles the source.
 */
package andrei.brusentcov.common.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapHelpers {
    public static Bitmap Fit(Bitmap bmp, int width, int height) {
        int sourceWidth = bmp.getWidth();
        int sourceHeight = bmp.getHeight();

        double destRation = (double) width / height;

        int destWidth = sourceWidth;
        int destHeight = (int) (destWidth / destRation);

        // Example: a 1000x500 source fitted to 100x100 has ratio 1, so destHeight starts at 1000,
        // exceeds 500, and the crop becomes 500x500.
        if (destHeight >= sourceHeight) {
            destHeight = sourceHeight;
            destWidth = (int) (destHeight * destRation);
        }

        Bitmap.Config conf = bmp.getConfig();
        Bitmap res = Bitmap.createBitmap(width, height, conf);

        Canvas canvas = new Canvas(res);
        Rect srcRect = new Rect(0, 0, destWidth, destHeight);
        Rect destRect = new Rect(0, 0, width, height);

        canvas.drawBitmap(bmp, srcRect, destRect, new Paint());

        // The source is recycled here, so callers must not use bmp after this call.
        bmp.recycle();
        return res;
    }
}
