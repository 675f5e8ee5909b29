package unnamed;

/**
 * A feature that is enabled only if its gate is active and the settings indicate it is supported.
 */
public final class ConditionalFeature implements FeatureGate {
    private final FeatureFlags gate;
    private final DeviceInfo settings;

    public ConditionalFeature(FeatureFlags gate, DeviceInfo settings) {
        this.gate = gate;
        this.settings = settings;
    }

    /**
     * @return whether the feature should be enabled
     */
    @Override
    public boolean isEnabled() {
        // The gate is checked first; settings.isTablet is not called when the gate is inactive.
        return this.gate.isEnabled() && settings.isTablet();
    }
}
