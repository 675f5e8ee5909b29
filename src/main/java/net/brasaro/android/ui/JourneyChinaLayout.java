/*
 * Vertical screen for one journey's details and booking options, filled through the
 * JourneyChinaView setters: passengers, cabin class, disclaimer text, the itinerary and the
 * booking option list. setBookingOptions turns three sentinel entries into header rows and every
 * other entry into a clickable JourneyBookingOptionChina row. It then shows the container and
 * hides the progress view. Row clicks go to the listener set with setListener.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.JourneySearchResult;

import unnamed.BookingOptionListener;
import unnamed.BuildFlags;
import unnamed.JourneyChinaView;

public class JourneyChinaLayout extends LinearLayout implements JourneyChinaView{

	/**
	 * Read at click time, so it can be set or replaced after rows exist; while it is null, clicks
	 * do nothing.
	 */
	BookingOptionListener listener;
	protected LinearLayout container;

	@SuppressWarnings("deprecation")
	public JourneyChinaLayout(Context context) {
		super(context);

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.default_activity_background));

		// inflate layout and find the container
		LayoutInflater.from(getContext()).inflate(R.layout.journey_china_layout, this, true);
		// Booking option and header rows are inserted into this container.
		container = (LinearLayout) findViewById(R.id.container);
	}

	@Override
	public void setListener(final BookingOptionListener listener) {
		this.listener = listener;
	}

	@Override
	public void setPassengers(Passengers passengers) {
		PassengersSummary passengersSummary = (PassengersSummary) findViewById(R.id.journey_result_passengers);
		passengersSummary.setPassengers(passengers);
		passengersSummary.setTextAndDrawableStatesToNormal();
	}

	@Override
	public void setCabinClass(Search.CabinClass cabinClass) {
		//don't show cabin class if it is not used
		if (!cabinClass.equals(Search.CabinClass.Economy)) {
			TextView cabinClassView = (TextView) findViewById(R.id.journey_result_cabin_class);
			cabinClassView.setText(cabinClass.getLabel());
			cabinClassView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void setCallbacks(BuildFlags buildFlags) {
		// The build flag only chooses between the two disclaimer strings.
		String chineseDisclaimerString = (buildFlags.isChineseBuild()) ? getResources()
				.getString(R.string.chinese_disclaimer_china_build) : getResources().getString(
				R.string.chinese_disclaimer);
		View chineseDisclaimer = findViewById(R.id.chinese_disclaimer_text);
		((TextView) findViewById(R.id.chinese_disclaimer_text)).setText(chineseDisclaimerString, TextView.BufferType.NORMAL);
	}

	@Override
	public void setTravelItinerary(JourneySearchResult input) {
		// Shows the details view and hides its progress indicator before binding; the carrier
		// image base URL comes from the result's metadata.
		JourneyDetailsLayout view = (JourneyDetailsLayout) findViewById(R.id.journey_result_details);
		view.setVisibility(View.VISIBLE);
		(findViewById(R.id.journey_details_progress)).setVisibility(View.GONE);

		view.setJourneyResult(input, input.getMetadata().getCarrierImageBaseUrl());
	}

	@Override
	public void setBookingOptions(List<BookingOptionInfo> bookingOptionInfoList) {

		for (final BookingOptionInfo bookingOption : bookingOptionInfoList) {

			LinearLayout container = this.container;
			View rowToInsert;

			// Header entries are matched by identity against the sentinel constants, not with
			// equals.
			if (bookingOption == BookingOptionInfo.MOBILE_SITES_HEADER) {
				rowToInsert =
						createHeaderView(R.string.journey_detail_book_via_mobile_sites_header_android);

			} else if (bookingOption == BookingOptionInfo.DESKTOP_SITES_HEADER) {
				rowToInsert = createHeaderView(R.string.journey_detail_book_via_desktop_sites_header_android);
			} else if (bookingOption == BookingOptionInfo.BOOK_VIA_HEADER) {
				rowToInsert = createHeaderView(R.string.journey_detail_book_via_header_android);
			} else {

				JourneyBookingOptionChina optionView = new JourneyBookingOptionChina(getContext());
				rowToInsert = optionView;

				optionView.bind(bookingOption);

				// The tag carries the option, so the click handler reads it back from the clicked
				// view.
				optionView.setTag(bookingOption);

				optionView.setFocusable(true);

				optionView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						BookingOptionInfo option = (BookingOptionInfo) v.getTag();

						if (listener != null) {
							listener.onBookingOptionSelected(option);
						}
					}
				});
			}

			// Each row goes in at the container index equal to its list position, so rows follow
			// list order ahead of any children already in the container. The new params fill the
			// width and wrap the height.
			container.addView(rowToInsert, bookingOptionInfoList.indexOf(bookingOption), new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// Show the list
		this.container.setVisibility(View.VISIBLE);
		(findViewById(R.id.layout_progress)).setVisibility(View.GONE);

	}

	/**
	 * Inflated without a parent, so the XML root's layout params are dropped; the caller supplies
	 * them when it adds the row.
	 */
	private View createHeaderView(int headerResId) {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		View header = layoutInflater.inflate(R.layout.booking_agent_header_chinese, null, false);

		header.setVisibility(View.VISIBLE);

		TextView headerTextView = (TextView) header.findViewById(R.id.header_text);
		headerTextView.setText(headerResId);

		return header;
	}

}
