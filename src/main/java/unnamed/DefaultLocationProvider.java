package unnamed;

/**
 * The app's default source of the device location, registered with the ServiceLocator at start.
 */
public final class DefaultLocationProvider {
}
