/*
 * Shows a search as a bar with origin and destination codes and a condensed line of dates and trip
 * type. setSearch fills the texts and then starts a measuring pass through OverflowWatcher. After
 * each measurement the condensed text either moves to sit beside the header or returns to its
 * inflated position, and a move starts another pass. The caller's callback runs only once a
 * measurement leaves the layout unchanged. currentParams records which of the two layout-param
 * objects is in use.
 */
package net.brasaro.android.ui.summaryBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.TimeZone;

import net.brasaro.android.R;
import net.brasaro.android.api.ApiSettings;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.utility.OverflowWatcher;
import net.brasaro.android.utility.OverflowWatcher.OverflowCallback;

import unnamed.DateFormatter2;
import unnamed.DateFormatterFactory;
import unnamed.DensityUtils;

public class SummaryBar extends RelativeLayout implements SearchDisplay {

	private TextView headerLeft;
	private TextView headerRight;
	/**
	 * The condensed text is also condensedPanel, the view that is moved between the two positions.
	 */
	private TextView condensedText;
	
	private View condensedPanel;
	private ViewGroup headerContainer;

	private RelativeLayout contentContainer;

	/**
	 * Points at either expandedParams or condensedParams, and is compared to them by reference,
	 * never by value, to tell which position is active. It starts as condensedParams.
	 */
	private ViewGroup.LayoutParams currentParams;
	private RelativeLayout.LayoutParams expandedParams;
	/**
	 * The params the condensed text was inflated with, kept so it can be put back exactly where
	 * the layout file placed it.
	 */
	private ViewGroup.LayoutParams condensedParams;
	
	public SummaryBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews(context);
	}
	
	
	public SummaryBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}
	
	
	public SummaryBar(Context context) {
		super(context);
		
		initViews(context);
	}


	private void initViews(Context context) {
		View root = LayoutInflater.from(context).inflate(R.layout.summary_bar, this, true);
		
		// When this boolean resource is true, the total-price block is hidden. Otherwise it is
		// shown, with its label filled in with the selected currency.
		final boolean useDensePrice = context.getResources().getBoolean(R.bool.dayview_list_cells_using_stacked);
		if (useDensePrice) {
			View pricePerTextContainer = root.findViewById(R.id.summary_bar_total_price_container);
			pricePerTextContainer.setVisibility(View.GONE);
		}
		else {
			root.findViewById(R.id.summary_bar_total_price_container).setVisibility(View.VISIBLE);
		
			final TextView pricePerText = (TextView) root.findViewById(R.id.view_search_result_price_per_text);
			String localisedPerPersonTemplate = getResources().getString(R.string.searchresults_currency_label);
			String localisedPerPerson = String.format(localisedPerPersonTemplate, ApiSettings.getSelectedCurrency());
			pricePerText.setText(localisedPerPerson);
		}
		
		headerLeft = (TextView) root.findViewById(R.id.summary_bar_content_header_left);
		headerRight = (TextView) root.findViewById(R.id.summary_bar_content_header_right);
		condensedText = (TextView) root.findViewById(R.id.summary_bar_content_condensed);
		contentContainer = (RelativeLayout) root.findViewById(R.id.summary_bar_content_container);
		
		condensedPanel = condensedText;
		headerContainer = (ViewGroup) root.findViewById(R.id.summary_bar_header_container);
		
		// Captured before any move, so it still holds the layout file's rules.
		condensedParams = condensedPanel.getLayoutParams();
		
		// Places the condensed text to the right of the header container and stretches it between
		// the header's top and bottom edges.
		expandedParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        expandedParams.addRule(RelativeLayout.RIGHT_OF, R.id.summary_bar_header_container);

        expandedParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.summary_bar_header_container);
        expandedParams.addRule(RelativeLayout.ALIGN_TOP, R.id.summary_bar_header_container);
        
        // The 8dp left margin is also counted in the room check in relayout, so a change here
        // changes where the bar switches position.
        expandedParams.leftMargin = DensityUtils.dpToPx(8, context);
        expandedParams.topMargin = DensityUtils.dpToPx(1, context);
        
        currentParams = condensedParams;
	}
	
	@Override
	public void setSearch(Search search, OverflowCallback callback) {
		bindPlace(headerLeft, search.getOrigin());
		bindPlace(headerRight, search.getDestination());
		
		final int tripTypeResId = search.getTripType().getLabelResId();
		final String tripString = headerLeft.getContext().getResources().getString(tripTypeResId);
		final String dateTemplate = "EEE d MMM yyyy";
		DateFormatter2 dateFormatter = DateFormatterFactory.createDateFormatterProvider().getFormatter(dateTemplate);
		
		StringBuffer conDensed = new StringBuffer();
		// Both dates are formatted in UTC, so the day shown does not depend on the device's time
		// zone.
		conDensed.append(dateFormatter.format(search.getDepartureDate().getDate(), TimeZone.getTimeZone("UTC")));
		
		if (search.hasReturnDate()) {
			conDensed.append(" - ");
			conDensed.append(dateFormatter.format(search.getReturnDate().getDate(), TimeZone.getTimeZone("UTC")));
		}
		
		// The condensed text reads as departure date, then " - " and return date if there is one,
		// then two spaces and the trip-type label.
		conDensed.append("  ");
		
		conDensed.append(tripString);
		
		condensedText.setText(conDensed);
		
		relayout(callback);
	}
	
	
	private void bindPlace(TextView view, Place place) {
		// A null place leaves whatever text the view already had.
		if (place != null) {
			view.setText(place.nodeCode);
		}
	}
	
	
	// Moves the condensed text beside the header when there is room, otherwise back below it
	private OverflowWatcher relayout(final OverflowCallback callback) {
		// Each call builds a new watcher on the content container. The returned boolean is true
		// only when this pass moved the panel and asked for a new layout.
		return new OverflowWatcher(contentContainer, new OverflowCallback() {
			@Override
			public boolean onMeasured(View v, int width, int height) {

				boolean sizedRequested = false;
				
				int expandedWidth = contentContainer.getWidth();
				// Measures the full text width plus compound padding, rather than using the view's
				// current width, because the current width reflects whichever position it is in
				// now.
				int panelWidth = (int) Math.ceil(condensedText.getPaint().measureText(condensedText.getText().toString())) + condensedText.getCompoundPaddingLeft() + condensedText.getCompoundPaddingRight();
				// Example: a 400px container, a 200px header, a 150px panel and an 8px margin give
				// 358 <= 400, so there is enough room and the text goes beside the header.
				boolean enoughRoom = (expandedWidth >= (headerContainer.getWidth() + panelWidth + expandedParams.leftMargin));
				
				// Only a change of state triggers a move, so a stable layout ends the loop.
				if (enoughRoom && currentParams != expandedParams) {
					sizedRequested = true;
					
					// Removing and re-adding the view applies the new params.
					contentContainer.removeView(condensedPanel);
					contentContainer.addView(condensedPanel, expandedParams);
					contentContainer.setGravity(Gravity.CENTER_VERTICAL);
					contentContainer.requestLayout();
					currentParams = expandedParams;
				}
				else if (!enoughRoom && currentParams == expandedParams) {
					sizedRequested = true;
					
					contentContainer.removeView(condensedPanel);
					contentContainer.addView(condensedPanel, condensedParams);
					contentContainer.setGravity(Gravity.CENTER_VERTICAL);
					contentContainer.requestLayout();
					currentParams = condensedParams;
				}
				
				// After a move, measuring starts again on a fresh watcher. The caller hears
				// nothing until a pass ends without a move.
				if (sizedRequested) {
					relayout(callback);
				}
				else {
					callback.onMeasured(v, width, height);
				}
				
				return sizedRequested;
			}
		});
	}


}
