package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space of the storage locations, in megabytes.
 */
public final class StorageInfo {
    private StorageInfo() {
    }

    public static File getInternalDir() {
        return Environment.getDataDirectory();
    }

    public static File getExternalDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The space left on the file system holding dir, in MB.
     */
    public static double getSize(File dir) {
        if (dir == null) {
            return 0;
        }
        return new StatFs(dir.getPath()).getAvailableBytes() / (1024.0 * 1024.0);
    }
}
