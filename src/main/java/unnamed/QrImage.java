package unnamed;

import android.graphics.Bitmap;

/**
 * A rendered QR code; the generator paints its modules straight into the bitmap.
 */
public final class QrImage {
    public final Bitmap bitmap;

    public QrImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
