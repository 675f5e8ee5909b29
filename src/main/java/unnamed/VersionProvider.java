package unnamed;

/**
 * Gives the version string the cached remote config was parsed for.
 */
public interface VersionProvider {
    String getVersion();
}
