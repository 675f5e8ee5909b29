package unnamed;

/**
 * Turns a text into a QR image and hands it to the callback on the main thread.
 */
public interface QrCodeService {
    interface Callback {
        void onGenerated(QrImage image);
    }

    void generate(String content, Callback callback);
}
