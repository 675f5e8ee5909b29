package unnamed;

/**
 * Keeps the select-all and deselect-all buttons in step with the list: "select all" is offered
 * while some row is unchecked, "deselect all" while some row is checked.
 */
public final class SelectAllButtonsPresenter {
    private final SelectAllButtonsView view;

    public SelectAllButtonsPresenter(SelectAllButtonsView view) {
        this.view = view;
    }

    public void update() {
        if (view.isAllChecked()) {
            view.disableSelectAll();
            view.unfocusSelectAll();
        } else {
            view.enableSelectAll();
            view.focusSelectAll();
        }
        if (view.isAnyChecked()) {
            view.enableDeselectAll();
            view.focusDeselectAll();
        } else {
            view.disableDeselectAll();
            view.unfocusDeselectAll();
        }
    }
}
