package unnamed;

/**
 * A filter screen's clear-all button and whether its filter is already cleared.
 */
public interface ClearAllButtonView {
    void enableClearAll();

    void disableClearAll();

    void focusClearAll();

    void unfocusClearAll();

    boolean isFilterCleared();
}
