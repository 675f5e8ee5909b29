package unnamed;

/**
 * A screen whose filters can be reset and then shown again.
 */
public interface FilterResetView {
    void resetFilters();

    void refreshFilters();
}
