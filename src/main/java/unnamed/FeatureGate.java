package unnamed;

/**
 * Tells whether a feature is switched on.
 */
public interface FeatureGate {
    boolean isEnabled();
}
