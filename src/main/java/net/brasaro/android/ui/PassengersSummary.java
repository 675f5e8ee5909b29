/*
 * Shows a compact LinearLayout row of adult, child and infant counts, each next to its icon.
 * initViews inflates the passengers_summary layout without a parent, looks up the text and icon
 * views there, passes the three texts to AutoResizeHelper.matchTextSize and then hands the
 * inflated children to this view through ViewChildMover. setPassengers writes each count followed
 * by a multiply string through a TextBinder built from the Environment2 singleton and the app
 * resources, and hides the child or infant group when its count is zero. The remaining methods
 * restyle the texts and icons or pull the texts toward the bottom edge.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvito.android.ui.AutoResizeHelper;
import com.solvito.android.ui.AutoResizeTextView;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Passengers;

import unnamed.DensityUtils;
import unnamed.TextBinder;
import unnamed.TextBinderFactory;
import unnamed.Environment2;
import unnamed.ResourceStrings;

public class PassengersSummary extends LinearLayout {
    AutoResizeTextView adultsCountView;
    AutoResizeTextView childrenCountView;
    AutoResizeTextView infantsCountView;
    ImageView childrenIcon;
    ImageView infantsIcon;
    Passengers passengers;
    /**
     * Created in each constructor after initViews; setPassengers needs it, so it cannot be used
     * before construction finishes.
     */
    private TextBinder textRenderer;
    private ImageView adultsIcon;

    public PassengersSummary(Context context) {
        super(context);
        initViews();

        textRenderer = new TextBinderFactory(Environment2.getInstance(),
                new ResourceStrings(getResources())).createTextBinder();
    }

    public PassengersSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

        textRenderer = new TextBinderFactory(Environment2.getInstance(),
                new ResourceStrings(getResources())).createTextBinder();
    }

    private void initViews() {
        // This view takes its drawable state, such as pressed, from its parent.
        setDuplicateParentStateEnabled(true);
        // Only left padding, 5 dp converted to pixels; applyDefaultStyle later sets it back to
        // zero.
        setPadding(DensityUtils.dpToPx(5, getContext()), 0, 0, 0);

        // Inflated with a null parent, so the root is not attached anywhere; its children are
        // moved out below.
        LinearLayout mainContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.passengers_summary, null);
        adultsCountView = (AutoResizeTextView) mainContainer.findViewById(R.id.passengers_summary_adults_count);
        childrenCountView = (AutoResizeTextView) mainContainer.findViewById(R.id.passengers_summary_children_count);
        childrenIcon = (ImageView) mainContainer.findViewById(R.id.passengers_summary_children_icon);
        infantsCountView = (AutoResizeTextView) mainContainer.findViewById(R.id.passengers_summary_infants_count);
        infantsIcon = (ImageView) mainContainer.findViewById(R.id.passengers_summary_infants_icon);
        adultsIcon = (ImageView) mainContainer.findViewById(R.id.passengers_summary_adults_icon);


        AutoResizeHelper.matchTextSize(adultsCountView, childrenCountView, infantsCountView);
        // The lookups above go through mainContainer because they run before its children are
        // handed to this view.
        ViewChildMover.moveChildren(mainContainer, this);
    }

    public void setPassengers(Passengers passengers) {
        this.passengers = passengers;
        // Every count, including zero, gets the same suffix; for 2 adults the text is "2" followed
        // by the searchresults_passenger_multiply string.
        String multiplyString = getResources().getString(R.string.searchresults_passenger_multiply);

        textRenderer.bindText(adultsCountView, passengers.getAdults() + multiplyString);
        textRenderer.bindText(childrenCountView, passengers.getChildren() + multiplyString);
        textRenderer.bindText(infantsCountView, passengers.getInfants() + multiplyString);

        // A zero count hides both the number and the icon with GONE so they take no space; the
        // adult group is always shown.
        if (passengers.getChildren() == 0) {
            childrenCountView.setVisibility(GONE);
            childrenIcon.setVisibility(GONE);
        } else {
            childrenCountView.setVisibility(VISIBLE);
            childrenIcon.setVisibility(VISIBLE);
        }

        if (passengers.getInfants() == 0) {
            infantsCountView.setVisibility(GONE);
            infantsIcon.setVisibility(GONE);
        } else {
            infantsCountView.setVisibility(VISIBLE);
            infantsIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Call this method to tell the texts to decrease their bottom margins, resulting in a closer tie to the buttons that
     * surround them.
     */
    public final void applyNegativeBottomMargin() {
        // A negative margin of 2 dp, in pixels, pulls each text downward past its normal bottom
        // edge.
        int extraMargin = -DensityUtils.dpToPx(2, getContext());

        alignToBottom(extraMargin, adultsCountView);
        alignToBottom(extraMargin, childrenCountView);
        alignToBottom(extraMargin, infantsCountView);
    }

    /**
     * The cast holds only while the view's layout params are LinearLayout.LayoutParams.
     */
    private void alignToBottom(int extraMargin, AutoResizeTextView adultsCountView) {
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) adultsCountView.getLayoutParams();
        // Gravity is set both on the layout params, placing the view at the bottom of its row, and
        // on the view itself, placing the text at the bottom of its box.
        lp.gravity = Gravity.BOTTOM;
        adultsCountView.setGravity(Gravity.BOTTOM);
        lp.setMargins(0, 0, 0, extraMargin);
        // Setting the params again makes the new gravity and margin take effect in the next layout
        // pass.
        adultsCountView.setLayoutParams(lp);
    }

    /**
     * Resets the three texts to SearchScreenTextDefaultState and all three icons to their normal
     * drawables.
     */
    public void setTextAndDrawableStatesToNormal() {
        adultsCountView.setTextAppearance(getContext(), R.style.SearchScreenTextDefaultState);
        childrenCountView.setTextAppearance(getContext(), R.style.SearchScreenTextDefaultState);
        infantsCountView.setTextAppearance(getContext(), R.style.SearchScreenTextDefaultState);

        childrenIcon.setImageResource(R.drawable.passengers_child_icon_normal);
        infantsIcon.setImageResource(R.drawable.passengers_infant_icon_normal);
        adultsIcon.setImageResource(R.drawable.passengers_adult_icon_normal);
    }

    public final void applyDefaultStyle() {
        // Clears the 5 dp left padding set in initViews.
        setPadding(0, 0, 0, 0);

        applyValueTextStyle(R.style.TextStyle_SearchForm_Values_Passenger, adultsCountView);
        applyValueTextStyle(R.style.TextStyle_SearchForm_Values_Passenger, childrenCountView);
        applyValueTextStyle(R.style.TextStyle_SearchForm_Values_Passenger, infantsCountView);

        childrenIcon.setImageResource(R.drawable.passengers_child_icon_normal);
        infantsIcon.setImageResource(R.drawable.passengers_infant_icon_normal);
        adultsIcon.setImageResource(R.drawable.passengers_adult_icon_normal);
    }


    private void applyValueTextStyle(int textAppearance, AutoResizeTextView textView) {
        // Applies the TextStyle_SearchForm_Values_Passenger appearance to the given text view.
        textView.setTextAppearance(getContext(), R.style.TextStyle_SearchForm_Values_Passenger);
    }
}
