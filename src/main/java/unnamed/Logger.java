package unnamed;

/**
 * The logger handed to AdapterFactory.createBookingNavigationAdapter; no adapter logs through it
 * yet.
 */
public interface Logger {
}
