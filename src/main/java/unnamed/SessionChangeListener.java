package unnamed;

/**
 * Hears each session the account service hands out.
 */
public interface SessionChangeListener {
    void onSessionReceived(String session);
}
