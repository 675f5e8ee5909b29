/*
 * Builds a URL query string from a parameter map. Names are sorted, so equal maps always give the
 * same string, and every name and value is URL-encoded as UTF-8.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parameters written as one query string ("name=value&..."), names in alphabetical order.
 */
public final class ParameterMap {

	private final Map<String, String> parameters;

	public ParameterMap(Map<String, String> parameters) {
		this.parameters = new TreeMap<String, String>(parameters);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return builder.toString();
	}

	private static String encode(String text) {
		try {
			// A null value is written as empty, so {b=null, a="x y"} gives "a=x+y&b=".
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
