/*
 * Takes five build flags from AppConfig when constructed and serves them unchanged. The "debug"
 * key drives both isDebug and isRelease, so exactly one of the two is true.
 */
package unnamed;

public final class BuildFlagsImpl implements BuildFlags {

    private final boolean debug;
    private final String manifestPackage;
    private final boolean chineseBuild;
    private final boolean debugInfo;
    private final boolean paid;

    /**
     * Each value is read from AppConfig once here; later config changes are not seen by this
     * object.
     */
    public BuildFlagsImpl(AppConfig appConfig) {
        this.debug = appConfig.getBoolean("debug");
        this.manifestPackage = appConfig.getString("manifestPackage");
        this.chineseBuild = appConfig.getBoolean("chineseBuild");
        this.debugInfo = appConfig.getBoolean("debugInfo");
        this.paid = appConfig.getBoolean("isPaid");
    }

    @Override
    public final boolean isPaid() {
        return paid;
    }

    @Override
    public final String getManifestPackage() {
        return manifestPackage;
    }

    @Override
    public final boolean isRelease() {
        return !debug;
    }

    @Override
    public final boolean isChineseBuild() {
        return chineseBuild;
    }

    @Override
    public final boolean isDebugInfo() {
        return debugInfo;
    }

    @Override
    public final boolean isDebug() {
        return debug;
    }
}
