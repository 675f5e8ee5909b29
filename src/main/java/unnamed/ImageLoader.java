package unnamed;

import org.apache.http.client.methods.HttpGet;

/**
 * Prepares the request that fetches a remote image.
 */
public class ImageLoader {
    public static ImageLoader create() {
        return new ImageLoader();
    }

    public void prepare(HttpGet request) {
        request.setHeader("Accept", "image/*");
    }
}
