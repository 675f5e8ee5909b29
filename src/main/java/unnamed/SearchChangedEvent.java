package unnamed;

/**
 * Posted when the search form changed the search by itself (e.g. the cabin class went back to
 * economy), so views that summarise the search show it again.
 */
public final class SearchChangedEvent {
}
