package unnamed;

/**
 * Reads the query parameters of a link.
 */
public interface UrlParser {
	UrlParameters parse(String url);
}
