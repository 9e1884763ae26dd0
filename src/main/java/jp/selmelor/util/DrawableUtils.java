package jp.selmelor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {

    /**
     * Draws the drawable at its own size; one without a size gets one pixel.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // Intrinsic size is -1 for a drawable without one. Math.max turns that into 1, since
        // createBitmap needs positive sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds match the bitmap, so the drawable fills it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
