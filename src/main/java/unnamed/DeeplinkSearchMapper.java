package unnamed;

/**
 * Turns the parameters of a search link into a search.
 */
public interface DeeplinkSearchMapper {
	DeeplinkSearchResult map(UrlParameters params);
}
