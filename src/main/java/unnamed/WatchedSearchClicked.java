package unnamed;

/**
 * A watched list row was tapped: the screen opens that watch's search.
 */
public final class WatchedSearchClicked {
    public final String searchId;

    public WatchedSearchClicked(String searchId) {
        this.searchId = searchId;
    }
}
