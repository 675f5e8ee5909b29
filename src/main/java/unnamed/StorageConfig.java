package unnamed;

/**
 * Where the app keeps its downloadable data: the data directory unless it has been switched to
 * the external files directory.
 */
public final class StorageConfig {
    public static boolean useInternalStorage = true;

    private StorageConfig() {
    }
}
