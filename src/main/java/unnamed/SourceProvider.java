package unnamed;

import net.brasaro.android.api.model.Search;

/**
 * Supplies a new Search to be filled in, e.g. for each stored watch or recent search read back.
 */
public interface SourceProvider {
    Search getSearch();
}
