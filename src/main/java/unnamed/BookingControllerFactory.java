package unnamed;

import net.brasaro.android.api.model.Search;

/**
 * Builds the presenters that screens hand their views to.
 */
public final class BookingControllerFactory {
    /** Reports each search it hears of as a started search. */
    private static final SearchController SEARCH_CONTROLLER = new SearchController() {
        @Override
        public void onSearch(Search search) {
            SearchEvents.searchStarted(search);
        }
    };

    private BookingControllerFactory() {
    }

    public static SearchController getSearchController() {
        return SEARCH_CONTROLLER;
    }

    public static SelectAllButtonsPresenter forSelectAllButtons(SelectAllButtonsView view) {
        return new SelectAllButtonsPresenter(view);
    }

    public static AnyTimeButtonPresenter forAnyTimeButton(AnyTimeButtonView view) {
        return new AnyTimeButtonPresenter(view);
    }
}
