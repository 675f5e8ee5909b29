/*
 * Implements the search form over views found through the activity's view holder. The constructor
 * registers the view ids. bindViews must run before the toggle methods, because it looks up the
 * return toggle that isReturnChecked, applySearch and onReturnToggleClicked use. bindViews also
 * applies the date label styles when both feature flags are on. Airport swapping and view
 * highlighting use a white-to-cyan color pair, and a swap works on the provider's current search.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvito.android.ui.AlignableLabel;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Search;

/**
 * Manages the views of the search form.
 */
public final class SearchFormController implements SearchForm {

    private final ActivityViewHolder viewFinder;
    private final SearchProvider formState;
    /**
     * Holds resource ids, not color values: the platform's white and the app's cyan palette color.
     */
    private AnimatorFactory.ColorPair colorPair;
    private final DatePickerController dateLabelAligner;

    private PlaceSelectionListener placeListener;
    private CheckBox returnToggle;

    private final FeatureFlags featureFlags;

    /**
     * @param activity the view holder of the activity the form is hosted in.
     * @param formState the provider for form data.
     * @param placeListener a listener for place selection.
     * @param dateLabelAligner aligns the date labels.
     * @param featureFlags to be able to check flag state.
     */
    public SearchFormController(ActivityViewHolder activity, SearchProvider formState,
            PlaceSelectionListener placeListener, DatePickerController dateLabelAligner, FeatureFlags featureFlags) {
        this.viewFinder = activity;
        this.dateLabelAligner = dateLabelAligner;
        this.featureFlags = featureFlags;

        // Preload views by their ids.
        activity.addViewId(R.id.search_to_airport);
        activity.addViewId(R.id.search_from_airport);
        activity.addViewId(R.id.search_to_airport_cell);
        activity.addViewId(R.id.search_from_airport_cell);

        activity.addViewId(R.id.search_return_toggle);
        activity.addViewId(R.id.search_return_date);

        activity.addViewId(R.id.search_depart_date_label);
        activity.addViewId(R.id.search_return_date_label);
        activity.addViewId(R.id.search_depart_date);

        this.placeListener = placeListener;
        this.formState = formState;
        this.colorPair = new AnimatorFactory.ColorPair(
                android.R.color.white, R.color.palette_layout_cyan);
    }

    @Override
    public void bindViews() {
        returnToggle = (CheckBox) viewFinder.findView(R.id.search_return_toggle);

        // Both the general flag and the label alignment flag must be on; otherwise the labels keep
        // their layout styles.
        if (featureFlags.isEnabled() && featureFlags.isLabelAlignmentEnabled()) {
            // Styles are applied in two pairs: first the depart and return labels, then the depart
            // and return date values.
            dateLabelAligner.applyStyles((AlignableLabel) viewFinder.findView(R.id.search_depart_date_label),
                    (AlignableLabel) viewFinder.findView(R.id.search_return_date_label));

            dateLabelAligner.applyStyles((AlignableLabel) viewFinder.findView(R.id.search_depart_date),
                    (AlignableLabel) viewFinder.findView(R.id.search_return_date));
        }
    }

    @Override
    public void onReturnToggleClicked(View view) {
        // A tap on the checkbox itself has already toggled it, so only taps on other views toggle
        // it here. Otherwise a direct tap would flip it twice.
        if (!view.equals(returnToggle)) {
            returnToggle.toggle();
        }
    }

    public void applySearch(Search search) {
        returnToggle.setChecked(search.isReturnTrip());
    }

    @Override
    public void onHide() {
    }

    @Override
    public void swapAirports() {
        // A new swapper is made for each call and given the provider's current search, so the swap
        // uses the latest form state.
        new AirportSwapper(viewFinder, colorPair, formState.getSearch(), placeListener).startSwap();
    }

    public void highlightViewById(int id) {
        // Looks the view up on the activity directly rather than through the holder, so the id
        // need not have been registered.
        Activity activity = viewFinder.getActivity();
        AnimatorFactory.createLongFadeAnimation(activity.getResources(), null, colorPair)
                .animate(activity.findViewById(id));
    }

    @Override
    public void highlightViews(View... views) {
        Activity activity = viewFinder.getActivity();
        AnimatorFactory.createLongFadeAnimation(activity.getResources(), null, colorPair)
                .animateAll(views);
    }

    @Override
    public boolean isReturnChecked() {
        // Reads the checkbox state, not TabSwitcherPresenter's returnSelected flag.
        return returnToggle.isChecked();
    }

    @Override
    public void clearReturnDate() {
        // Only the displayed text is cleared; the Search held by the provider is not touched here.
        TextView date = (TextView) viewFinder.findView(R.id.search_return_date);
        date.setText("");
    }
}
