/*
 * Drives the search form. The constructor registers the view ids it needs with the holder and adds
 * the tab and more-options presenters to the activity's lifecycle dispatcher, plus the floating
 * button handler unless the layout is compact. Later calls style the passengers summary and date
 * fields, post the trip type on hide, highlight views with a long fade, and swap airports. A swap
 * rotates the swap button and runs an AirportSwapper. The search is fetched from the
 * SearchProvider on each call instead of being stored.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.solvito.android.ui.DateField;

import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.ui.PassengersSummary;

public final class SearchFormPresenter implements SearchForm {
    private final DatePickerController dateController;
    private final FeatureFlags features;
    private final AnimatorFactory.ColorPair highlightColors;
    private final PlaceSelectionListener labelUpdater;
    private final SearchProvider searchProvider;
    /**
     * Angle of the swap button, which alternates between 0 and 180 with each swap.
     */
    private float swapRotation;
    private final ActivityViewHolder views;
    private final TabSwitcherPresenter eventBinder;

    public SearchFormPresenter(ActivityViewHolder viewFinder, SearchProvider searchProvider, PlaceSelectionListener placeSelectionListener, DatePickerController datePickerController, FeatureFlags render) {
        this.swapRotation = 0.0f;
        this.dateController = datePickerController;
        this.features = render;
        // White fading against the pressed-state colour. Both highlight methods and every
        // AirportSwapper share this pair.
        this.highlightColors = new AnimatorFactory.ColorPair(android.R.color.white, R.color.highlight_background_pressed_state);
        this.views = viewFinder;
        // Registers every id that this presenter, the label updater and AirportSwapper look up
        // through the holder.
        viewFinder.addViewId(R.id.search_to_airport);
        viewFinder.addViewId(R.id.search_from_airport);
        viewFinder.addViewId(R.id.search_button_swap);
        viewFinder.addViewId(R.id.search_to_airport_cell);
        viewFinder.addViewId(R.id.search_from_airport_cell);
        viewFinder.addViewId(R.id.search_passengers_summary);
        viewFinder.addViewId(R.id.search_depart_date);
        viewFinder.addViewId(R.id.search_return_date);
        this.searchProvider = searchProvider;
        this.labelUpdater = placeSelectionListener;
        // The holder's activity must be a BrasaroFragmentActivity, or this cast throws.
        MenuRegistrar registrar = ((BrasaroFragmentActivity) viewFinder.getActivity()).getLifecycleDispatcher();
        EventBus eventBus = EventBus.getInstance();
        // Kept in a field because isReturnChecked falls back to it when there is no search.
        this.eventBinder = new TabSwitcherPresenter(viewFinder, eventBus);
        registrar.addEntry(this.eventBinder);
        registrar.addEntry(new MoreOptionsHeader(viewFinder, eventBus));
        registrar.addEntry(new MoreOptionsChevron(viewFinder, eventBus));
        registrar.addEntry(new MoreOptionsHint(viewFinder, searchProvider, eventBus));
        registrar.addEntry(new MoreOptionsVisibility(viewFinder, eventBus));
        registrar.addEntry(new MoreOptionsScroller(viewFinder, eventBus));
        // Compact layouts do not get the floating button handler, so this presenter adds no
        // floating-button switching there.
        if (!render.isCompactLayout()) {
            registrar.addEntry(new FloatingButtonScrollHandler(viewFinder));
        }
    }

    @Override
    public final void bindViews() {
        PassengersSummary selector = (PassengersSummary) this.views.findView(R.id.search_passengers_summary);
        // The null check lets layouts without a passengers summary skip the styling.
        if (selector != null) {
            selector.applyDefaultStyle();
        }
        // Date fields are styled only when either picker variant is enabled, and both views are
        // cast to DateField.
        if (this.features.isDatePickerEnabled() || this.features.isRangePickerEnabled()) {
            this.dateController.applyStyles((DateField) this.views.findView(R.id.search_depart_date), (DateField) this.views.findView(R.id.search_return_date));
        }
    }

    @Override
    public final void onReturnToggleClicked(View v) {
    }

    @Override
    public final void applySearch(Search search) {
    }

    @Override
    public final void onHide() {
        Search search = this.searchProvider.getSearch();
        // With no search nothing is posted; otherwise the posted event matches the search's trip
        // type.
        if (search != null) {
            if (search.isReturn()) {
                TabEventPublisher.postReturn();
            } else {
                TabEventPublisher.postOneWay();
            }
        }
    }

    @Override
    public final void clearReturnDate() {
    }

    @Override
    public final void highlightViewById(int viewId) {
        Resources resources = this.views.getActivity().getResources();
        // The view is looked up on the activity directly, not through the holder, so any id in the
        // current layout works without being registered.
        AnimatorFactory.createLongFadeAnimation(resources, null, this.highlightColors).animate(this.views.getActivity().findViewById(viewId));
    }

    @Override
    public final void highlightViews(View... views) {
        // Every view passed in gets the same long fade in one call.
        AnimatorFactory.createLongFadeAnimation(this.views.getActivity().getResources(), null, this.highlightColors).animateAll(views);
    }

    @Override
    public final void swapAirports() {
        // 0 becomes 180 and any other value becomes 0, so repeated swaps turn the button back and
        // forth.
        float f = 0.0f;
        if (this.swapRotation == 0.0f) {
            f = 180.0f;
        }
        this.swapRotation = f;
        ViewAnimations.rotate(this.views.findView(R.id.search_button_swap), this.swapRotation);
        // A new AirportSwapper is made for each swap with the current search, so it reads the
        // places as they are at the moment of the click.
        new AirportSwapper(this.views, this.highlightColors, this.searchProvider.getSearch(), this.labelUpdater).startSwap();
    }

    @Override
    public final boolean isReturnChecked() {
        // The search is set from a tab event before the form refreshes, and the tab presenter may
        // hear that event later, so the search answers when there is one.
        Search search = this.searchProvider.getSearch();
        return search != null ? search.isReturn() : this.eventBinder.isReturnSelected();
    }
}
