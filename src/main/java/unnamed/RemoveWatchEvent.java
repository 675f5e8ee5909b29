package unnamed;

/**
 * Asks the watch manager to stop watching the search with this id.
 */
public final class RemoveWatchEvent {
    public final String searchId;

    public RemoveWatchEvent(String searchId) {
        this.searchId = searchId;
    }
}
