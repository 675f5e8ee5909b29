package unnamed;

/**
 * A watched list row's delete button was tapped; the screen confirms before removing the watch.
 */
public final class WatchedDeleteRequest {
    public final String searchId;

    public WatchedDeleteRequest(String searchId) {
        this.searchId = searchId;
    }
}
