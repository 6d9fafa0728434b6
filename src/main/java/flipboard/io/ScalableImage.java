/*
 * Wraps one decoded bitmap, reporting its size and making resized copies on request.
 */
package flipboard.io;

import android.graphics.Bitmap;

/** A decoded image that can be handed out as is or scaled. */
public final class ScalableImage {
    private final Bitmap bitmap;

    public ScalableImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Bitmap getScaledBitmap(int width, int height, boolean filter) {
        // Makes a new bitmap of the given size; filter turns on bilinear smoothing, and a width or
        // height of zero or less throws.
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }
}
