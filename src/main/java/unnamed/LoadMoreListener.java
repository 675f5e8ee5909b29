package unnamed;

/**
 * Told when the last result row is shown, so more results can be asked for.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
