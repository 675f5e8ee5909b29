package unnamed;

/**
 * Flags fixed for a build of the app.
 */
public interface BuildFlags {
    boolean isPaid();

    String getManifestPackage();

    boolean isRelease();

    boolean isChineseBuild();

    boolean isDebugInfo();

    boolean isDebug();
}
