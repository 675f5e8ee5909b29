/*
 * Renders a string as a QR code image off the main thread and hands it to a callback. generate
 * passes the content to the task runner along with a task that encodes it through ZXing into an
 * image from the image factory. The callback then runs in onPostExecute. Empty input, a missing
 * factory or a failed encode produce no callback.
 */
package net.brasaro.android.utility;

import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solvito.util.LogTags;
import com.solvito.util.StringUtils;

import unnamed.BackgroundTask;
import unnamed.ImageFactory;
import unnamed.QrCodeService;
import unnamed.QrImage;
import unnamed.TaskRunner;

public class QrCodeGenerator implements QrCodeService {
    private static final String logTag = LogTags.forClass("QRCode", QrCodeGenerator.class);

    private final ImageFactory bitmapFactory;
    private final TaskRunner<String, QrImage> taskRunner;
    
    public QrCodeGenerator(ImageFactory bitmapFactory, TaskRunner<String, QrImage> taskRunner)
    {
        this.bitmapFactory = bitmapFactory;
        this.taskRunner = taskRunner;
    }
    
    @Override
    public final void generate(String content, Callback callback) {
        // The content is wrapped in a one-element array; encode reads only its first entry.
        taskRunner.execute(new QrCodeTask(callback, bitmapFactory),
                new String[] {content});
    }
    
    private static final class QrCodeTask implements BackgroundTask {
        private final Callback callback;
        private final ImageFactory bitmapFactory;

        @Override
        public final Object doInBackground(Object[] params) {
            return encode((String[]) params);
        }

        @Override
        public final void onPreExecute() {}

        public QrCodeTask(Callback callback, ImageFactory bitmapFactory) {
            this.callback = callback;
            this.bitmapFactory = bitmapFactory;
        }

        @Override
        public final void onPostExecute(Object result) {
            QrImage image = (QrImage) result;
            // A null result, from empty content or a failed encode, is dropped, so the caller gets
            // no callback in that case.
            if (callback != null && image != null) {
                callback.onGenerated(image);
            }
        }

        private QrImage encode(String... stringForEncoding) {
            String str = stringForEncoding[0];
            QrImage result = null;
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            if (!StringUtils.isEmpty(str) && this.bitmapFactory != null) {
                try {
                    // Requests a 600 by 600 matrix; the actual size is read back below rather than
                    // assumed.
                    BitMatrix bitMatrix = qrCodeWriter.encode(str, BarcodeFormat.QR_CODE, 600, 600);
                    int width = bitMatrix.getWidth();
                    int height = bitMatrix.getHeight();
                    result = bitmapFactory.createImage(height, width);

                    for (int x = 0; x < height; x++) {
                        for (int y = 0; y < width; y++) {
                            // Set modules become black pixels and unset ones white, so every pixel
                            // of the image is written.
                            int a = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                            result.bitmap.setPixel(x, y, a);
                        }
                    }
                    
                    String tag = logTag;
                } catch (Exception e) {
                    String tag = logTag;
                }
            }
            return result;
        }
    }
}
