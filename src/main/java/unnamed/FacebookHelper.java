package unnamed;

/**
 * Handed to the Facebook event builder, which builds each event's params in a Bundle.
 */
public final class FacebookHelper {
}
