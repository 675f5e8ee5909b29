/*
 * The button follows the view's current filter state: cleared means disabled and unfocused,
 * otherwise enabled and focused. update must be called again after each filter change.
 */
package unnamed;

/**
 * Offers "clear all" only while some filter is set.
 */
public final class ClearAllButtonPresenter {
    private final ClearAllButtonView view;

    public ClearAllButtonPresenter(ClearAllButtonView view) {
        this.view = view;
    }

    public void update() {
        if (view.isFilterCleared()) {
            view.disableClearAll();
            view.unfocusClearAll();
        } else {
            view.enableClearAll();
            view.focusClearAll();
        }
    }
}
