package unnamed;

import net.brasaro.android.api.model.Search;

/**
 * The share item is shown only while there is a result to share, checked each time the menu is
 * created or prepared. The timeline item is added when the menu is prepared once a search is
 * known.
 */
public final class OptionsMenuPresenterImpl implements OptionsMenuPresenter {
    private final OptionsMenuView view;
    private Search search;

    public OptionsMenuPresenterImpl(OptionsMenuView view) {
        this.view = view;
    }

    @Override
    public void onMenuCreated() {
        updateShareItem();
    }

    @Override
    public void onMenuPrepared() {
        updateShareItem();
        if (search != null) {
            view.addTimelineMenuItem();
        }
    }

    @Override
    public void setSearch(Search search) {
        this.search = search;
    }

    private void updateShareItem() {
        if (view.isFiltered()) {
            view.showShareMenuItem();
        } else {
            view.hideShareMenuItem();
        }
    }
}
