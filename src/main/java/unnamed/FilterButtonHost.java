package unnamed;

/**
 * The screen that holds the filter button and the filter selection it controls.
 */
public interface FilterButtonHost {
    boolean isButtonEnabled();

    boolean hasActiveFilters();

    boolean isOverflowShown();

    boolean isFilterSelected();

    void showButton();

    void resetButton();

    void selectFilterButton();

    void clearSelection();

    void resetFilters();
}
