package unnamed;

import java.io.InputStream;

/**
 * Told when a download ends: the downloaded content, or the HTTP status (-1 when none).
 */
public interface DownloadListener {
    void onSuccess(InputStream content);

    void onFailure(int statusCode);
}
