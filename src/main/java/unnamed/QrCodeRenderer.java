package unnamed;

import android.graphics.Bitmap;

/**
 * Backs QR images with ARGB bitmaps.
 */
public final class QrCodeRenderer implements ImageFactory {
    @Override
    public QrImage createImage(int width, int height) {
        return new QrImage(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }
}
