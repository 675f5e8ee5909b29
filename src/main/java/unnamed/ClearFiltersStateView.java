package unnamed;

/**
 * A filter view whose clear-filters item shows whether any filter is set.
 */
public interface ClearFiltersStateView
{
    void setClearFiltersToActive();

    void setClearFiltersToInactive();
}
