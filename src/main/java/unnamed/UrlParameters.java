package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a link, by name; a name given twice keeps its first value.
 */
public final class UrlParameters {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	void put(String name, String value) {
		if (!values.containsKey(name)) {
			values.put(name, value);
		}
	}

	public boolean has(String name) {
		return values.containsKey(name);
	}

	/** Null when the link has no such parameter. */
	public String get(String name) {
		return values.get(name);
	}
}
