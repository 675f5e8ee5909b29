/*
 * Parses the query of a link into UrlParameters. It takes the text after the first '?' up to any
 * '#', splits it on '&' and URL-decodes each pair as UTF-8.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Splits the part of a link after "?" into its URL-encoded name=value pairs.
 */
public final class QueryStringParser implements UrlParser {

	@Override
	public UrlParameters parse(String url) {
		UrlParameters params = new UrlParameters();
		int start = url == null ? -1 : url.indexOf('?');
		if (start < 0) {
			return params;
		}
		String query = url.substring(start + 1);
		int fragment = query.indexOf('#');
		if (fragment >= 0) {
			query = query.substring(0, fragment);
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			// A pair without '=' becomes a name with an empty value, so "?a=1&b#x" gives a=1 and
			// b="".
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			params.put(decode(name), decode(value));
		}
		return params;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			// A malformed escape such as "%zz" makes URLDecoder throw, so the raw text is kept
			// rather than failing the whole link.
			return text;
		}
	}
}
