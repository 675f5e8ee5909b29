package unnamed;

/**
 * A list with "select all" and "deselect all" buttons.
 */
public interface SelectAllButtonsView {
    boolean isAllChecked();

    boolean isAnyChecked();

    void enableSelectAll();

    void disableSelectAll();

    void focusSelectAll();

    void unfocusSelectAll();

    void enableDeselectAll();

    void disableDeselectAll();

    void focusDeselectAll();

    void unfocusDeselectAll();
}
