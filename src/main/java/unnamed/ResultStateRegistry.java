package unnamed;

import net.brasaro.android.SearchStateHolder;

/**
 * The result screens' access to the search results' state; start-up sets the holder.
 */
public final class ResultStateRegistry {
    private static SearchStateHolder holder;

    private ResultStateRegistry() {
    }

    public static synchronized void setHolder(SearchStateHolder stateHolder) {
        holder = stateHolder;
    }
}
