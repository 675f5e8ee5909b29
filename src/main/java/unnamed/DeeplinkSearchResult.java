package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.model.Search;

/**
 * The search a link describes, and what in the link could not be used (empty when all went well).
 */
public final class DeeplinkSearchResult {

	public final Search externalSource;
	private final List<String> errors;

	public DeeplinkSearchResult(Search externalSource, List<String> errors) {
		this.externalSource = externalSource;
		this.errors = new ArrayList<String>(errors);
	}

	public List<String> getErrors() {
		return errors;
	}
}
