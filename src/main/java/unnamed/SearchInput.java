package unnamed;

/**
 * A filter bar that shows a progress view until the results it filters are in.
 */
public interface SearchInput
{
    void hideProgress();
}
