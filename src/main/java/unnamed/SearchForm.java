package unnamed;

import android.view.View;

import net.brasaro.android.api.model.Search;

/**
 * Contract for the search form views. In SearchFormController, bindViews must run before the
 * return-toggle methods and applySearch, because those use the checkbox that bindViews looks up.
 */
public interface SearchForm {

    /**
     * Bind views.
     */
    void bindViews();

    void onHide();

    void swapAirports();

    /**
     * Toggles the return checkbox when another view was clicked.
     *
     * @param view the view that was clicked.
     */
    void onReturnToggleClicked(View view);

    /**
     * @return true if currently on return flight.
     */
    boolean isReturnChecked();

    /**
     * Clear the return date field from the search.
     */
    void clearReturnDate();

    /**
     * Highlight a view by Id.
     *
     * @param id - the id of the view to highlight.
     */
    void highlightViewById(int id);

    /**
     * Highlight the given views.
     */
    void highlightViews(View... views);

    /**
     * Update the form with relevant details from the given Search.
     */
    void applySearch(Search search);
}
