package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Prepares the folder the downloaded images are cached in (the one CachedImageView reads,
 * cache/images).
 */
public final class ImageLoaderSetup {
    static final String CACHE_FOLDER = "images";

    private ImageLoaderSetup() {
    }

    /** Creates the image cache folder when it is missing; answers whether it is there. */
    public static boolean initialize(Context context) {
        File folder = new File(context.getCacheDir(), CACHE_FOLDER);
        return folder.isDirectory() || folder.mkdirs();
    }
}
