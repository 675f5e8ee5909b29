/*
 * Reports the free bytes of the data partition and of external storage through StatFs, both as raw
 * byte counts.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free bytes on the internal data partition and on external storage.
 */
public final class StorageSpace {
    private StorageSpace() {
    }

    public static long availableInternalBytes() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long availableExternalBytes() {
        // Any state other than mounted, read-only included, counts as no space.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
