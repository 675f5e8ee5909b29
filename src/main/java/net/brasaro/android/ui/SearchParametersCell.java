/*
 * Displays one recent search as a list row, whether a flight search, a car-hire search or a hotel
 * search. Setting the tag drives all binding: the tag is passed to the CellModelResolver, and the
 * resolved model's type chooses how the route, dates, icons, colours and which sections are
 * visible. Taps on the row and on its delete button both reach onClick, which forwards them to the
 * SearchCellListener. The delete button's visibility follows deletionEnabled and is reapplied on
 * every bind and whenever setEnableDeletion is called.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.android.dateFormatter.DateFormatType;
import com.solvito.android.ui.AutoResizeHelper;
import com.solvito.android.ui.AutoResizeTextView;
import com.solvito.android.ui.ReorderListView;
import com.solvito.android.ui.TruncatableTextView;
import com.solvito.util.LogTags;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.RecentCarHireSearch;
import net.brasaro.android.api.model.RecentHotelSearch;
import net.brasaro.android.api.model.Search;

import unnamed.PlaceFormatterHolder;

/**
 * Custom UI cell, acting in ReorderListView
 */
public class SearchParametersCell extends LinearLayout implements View.OnClickListener,
        ReorderListView.ReorderableCell {

	private static final String logTag = LogTags.create("farefinder",
			SearchParametersCell.class);

	/**
	 * A cell listener
	 */
	public interface SearchCellListener {
		/**
		 * Called when the cell is clicked
		 * 
		 * @param searchParameterCell the clicked cell
		 */
		void onCellClicked(SearchParametersCell searchParameterCell);

		/**
		 * Called when cell delete button is clicked
		 * 
		 * @param searchParameterCell the cell whose delete button was clicked
		 */
		void onDeleteClicked(SearchParametersCell searchParameterCell);
	}

	/**
	 * Turns the tag passed to setTag into the model that is bound; fixed at construction.
	 */
	private final CellModelResolver tagResolver;

	private SearchCellListener listener;

	private VerticalTextView typeText;
	private TruncatableTextView routeText;
	private TextView cabinClassText;
	private PassengersSummary passengersSummary;
	private AutoResizeTextView departDateText;
	private AutoResizeTextView returnDateText;
	private TextView tailText;

	private ImageView deleteButton;
	/**
	 * Defaults to true, so the delete button shows unless setEnableDeletion(false) is called.
	 */
	private boolean deletionEnabled = true;

	/**
	 * Resolver interface for converting the tag value to a view model.
	 */
	public interface CellModelResolver {
		Object resolve(Object cellModelId);
	}

	public SearchParametersCell(Context context, CellModelResolver tagResolver) {
		this(context, null, tagResolver);
	}

	private SearchParametersCell(Context context, AttributeSet attrs,
			CellModelResolver tagResolver) {
		// Inflation below attaches the layout's views directly to this LinearLayout, and the
		// findViewById calls that follow depend on that.
		super(context, null);

		this.tagResolver = tagResolver;

		LayoutInflater.from(getContext()).inflate(
				R.layout.search_parameters_cell, this);

		typeText = (VerticalTextView) findViewById(R.id.search_type_vertical);
		routeText = (TruncatableTextView) findViewById(R.id.search_route);
		cabinClassText = (TextView) findViewById(R.id.search_summary_entry_cabin_class);
		passengersSummary = (PassengersSummary) findViewById(R.id.search_summary_entry_passengers);
		departDateText = (AutoResizeTextView) findViewById(R.id.search_summary_entry_depart_date);
		returnDateText = (AutoResizeTextView) findViewById(R.id.search_summary_entry_return_or_oneway_date);
		// Ties the two date views together so both end up at the same text size.
		AutoResizeHelper.matchTextSize(new AutoResizeTextView[] { departDateText, returnDateText });
		tailText = (TextView) findViewById(R.id.search_tail_text);

		deleteButton = (ImageView) this.findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(this);

		setOnClickListener(this);
	}

	/**
	 * Sets the tag and resolves the view model for binding.
	 */
	@Override
	public void setTag(Object tag) {
		super.setTag(tag);

		Object cellModel = tagResolver.resolve(getTag());
		if (cellModel instanceof Search) {

			Search search = (Search) cellModel;
			final Context context = getContext();

			setRouteText(search.getOriginPlace(), search.getDestinationPlace(), context);

			cabinClassText.setText(context.getString(search.getCabinClass().getNameResId()));
			passengersSummary.setPassengers(search.getPassengers());

			final ColorStateList colorStateList = getResources()
					.getColorStateList(R.color.text_default);
			departDateText.setTextColor(colorStateList);
			returnDateText.setTextColor(colorStateList);
			routeText.setTextColor(colorStateList);

			// Flight dates use a format without a time.
			setDates(search, DateFormatType.DateFormatTypeEEEddMMMyyyy);

			setDepartIcon(search);
			setReturnIcon(search);

			updateDeleteButton();

			// Setup section
			passengersSummary.setVisibility(View.VISIBLE);
			cabinClassText.setVisibility(View.VISIBLE);
			typeText.setVisibility(View.GONE);
			tailText.setVisibility(View.GONE);
		} else if (cellModel instanceof RecentCarHireSearch) {
			RecentCarHireSearch carHireSearch = (RecentCarHireSearch) cellModel;
			final Context context = getContext();

			// Place objects are preferred when both are present; otherwise the plain location
			// strings are shown.
			if (carHireSearch.getPickupPlace() != null && carHireSearch.getDropoffPlace() != null) {
				setRouteText(carHireSearch.getPickupPlace(), carHireSearch.getDropoffPlace(), context);
			} else {
				String pickupLocation = carHireSearch.getPickupLocation();
				String dropoffLocation = carHireSearch.getDropoffLocation();

				// One line when there is no drop-off or it equals the pick-up; this check needs
				// pickupLocation to be non-null whenever dropoffLocation is not.
				if (dropoffLocation == null
						|| pickupLocation.equals(dropoffLocation)) {
					routeText.setLines(1);
					routeText.setTruncatableText("<b>" + pickupLocation
							+ "</b>");
				} else {
					routeText.setLines(2);
					routeText.setTruncatableText("<b>" + pickupLocation
							+ "</b>" + "<br>" + "<b>" + dropoffLocation
							+ "</b>");
				}
			}

			// Produces the string resource, ": " and the age, shown in the tail line that only
			// car-hire rows display.
			String driverAge = context
					.getString(R.string.recentsearches_drivers_age)
					+ ": "
					+ carHireSearch.getDriverAge();

			tailText.setText(driverAge);

			final ColorStateList colorStateList = getResources()
					.getColorStateList(R.color.text_car_hire_recent);

			departDateText.setTextColor(colorStateList);
			returnDateText.setTextColor(colorStateList);
			routeText.setTextColor(colorStateList);

			// Car-hire dates use a format that includes hours and minutes, unlike flights and
			// hotels.
			setDates(carHireSearch, DateFormatType.DateFormatTypeEEEddMMMyyyyHHmm);

			setDepartIcon(carHireSearch);
			setReturnIcon(carHireSearch);

			updateDeleteButton();

			// Setup section
			passengersSummary.setVisibility(View.GONE);
			cabinClassText.setVisibility(View.GONE);
			typeText.setVisibility(View.VISIBLE);
			typeText.setText(R.string.recentsearches_carhire_title);
			tailText.setVisibility(View.VISIBLE);
		} else if (cellModel instanceof RecentHotelSearch) {

			RecentHotelSearch hotelSearch = (RecentHotelSearch) cellModel;
			final Context context = getContext();
			String accommodationName = hotelSearch.getAccommodationName();

			routeText.setLines(1);
			routeText.setTruncatableText("<b>" + accommodationName + "</b>");

			int roomsNumber = hotelSearch.getRooms();
			// Exactly one room uses the singular string; any other count, including 0, is inserted
			// into the plural format string, so 3 rooms gives String.format(plural, 3).
			if (roomsNumber == 1) {
				cabinClassText.setText(R.string.recentsearches_hotel_room_singular);
			} else {
				String roomString = context.getString(R.string.recentsearches_hotel_room_plural);
				String localizedRoomNumber = String.format(roomString, roomsNumber);
				cabinClassText.setText(localizedRoomNumber);
			}

			// The guest count is passed as the first value, with the other two set to 0, so the
			// passenger summary can show hotel guests.
			Passengers passengers = new Passengers(hotelSearch.getGuests(), 0, 0);
			passengersSummary.setPassengers(passengers);

			final ColorStateList colorStateList = getResources().getColorStateList(R.color.text_car_hire_recent);

			departDateText.setTextColor(colorStateList);
			returnDateText.setTextColor(colorStateList);
			routeText.setTextColor(colorStateList);

			setDates(hotelSearch, DateFormatType.DateFormatTypeEEEddMMMyyyy);

			setDepartIcon(hotelSearch);
			setReturnIcon(hotelSearch);

			updateDeleteButton();

			// Setup section
			passengersSummary.setVisibility(View.VISIBLE);
			cabinClassText.setVisibility(View.VISIBLE);
			typeText.setVisibility(View.VISIBLE);
			typeText.setText(R.string.recentsearches_hotel_title);
			tailText.setVisibility(View.GONE);
		}
	}

	public void setEnableDeletion(boolean enableDeletion) {
		deletionEnabled = enableDeletion;
		updateDeleteButton();
	}

	public void setSearchCellListener(SearchCellListener listener) {
		this.listener = listener;
	}

	/**
	 * Fills both date slots with the fallback any-day string resource. A one-way flight makes the
	 * depart slot INVISIBLE, so it keeps its space, and shows the departure date in the return
	 * slot.
	 */
	private void setDates(Object model, DateFormatType dateFormatType) {
		final Context context = getContext();

		if (model instanceof RecentCarHireSearch) {
			departDateText.setVisibility(View.VISIBLE);
			departDateText.setText(((RecentCarHireSearch) model).getPickupDate().format(context, R.string.searchscreen_date_anyday, dateFormatType));
			returnDateText.setText(((RecentCarHireSearch) model).getDropoffDate().format(context,R.string.searchscreen_date_anyday, dateFormatType));
		} else if (model instanceof RecentHotelSearch) {
			departDateText.setVisibility(View.VISIBLE);
			departDateText.setText(((RecentHotelSearch) model).getCheckInDate().format(context, R.string.searchscreen_date_anyday, dateFormatType));
			returnDateText.setText(((RecentHotelSearch) model).getCheckOutDate().format(context,R.string.searchscreen_date_anyday, dateFormatType));
		} else if (model instanceof Search) {
			if (((Search) model).isReturn()) {
				departDateText.setVisibility(View.VISIBLE);
				departDateText.setText(((Search) model).getDepartDate().format(context, R.string.searchscreen_date_anyday, dateFormatType));
				returnDateText.setText(((Search) model).getReturnDate().format(context,R.string.searchscreen_date_anyday, dateFormatType));
			} else {
				departDateText.setVisibility(View.INVISIBLE);
				returnDateText.setText(((Search) model).getDepartDate().format(context,R.string.searchscreen_date_anyday, dateFormatType));
			}
		}
	}

	/**
	 * Any model that is neither a flight nor a car-hire search gets the hotel check-in icon.
	 */
	private void setDepartIcon(Object model) {
		Drawable icon;
		if (model instanceof Search) {
			icon = getResources().getDrawable(R.drawable.searchresults_tableheader_plane_ne);
		} else if (model instanceof RecentCarHireSearch) {
			icon = getResources().getDrawable(R.drawable.ic_recents_car_pickup);
		} else {
			icon = getResources().getDrawable(R.drawable.ic_recents_hotel_check_in);
		}
		departDateText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}

	private void setReturnIcon(Object model) {
		Drawable icon;
		if (model instanceof Search) {
			if (((Search) model).isReturn()) {
				icon = getResources().getDrawable(R.drawable.searchresults_tableheader_plane_nw);
			} else {
				// A one-way flight's return slot holds the departure date, so it gets the same
				// outbound plane icon as the depart slot.
				icon = getResources().getDrawable(R.drawable.searchresults_tableheader_plane_ne);
			}
		} else if (model instanceof RecentCarHireSearch) {
			icon = getResources().getDrawable(R.drawable.ic_recents_car_dropoff);
		} else {
			icon = getResources().getDrawable(R.drawable.ic_recents_hotel_check_out);
		}
		returnDateText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}

	/**
	 * Shows the origin alone when there is no destination or it is the same place, and otherwise
	 * shows origin and destination on two lines joined by a break tag. A non-null destination
	 * requires a non-null origin for the isSameAs call.
	 */
	private void setRouteText(Place originPlace, Place destinationPlace, Context context) {
		boolean singleline = true;
		if (destinationPlace != null) {
			singleline = originPlace.isSameAs(destinationPlace);

			// A destination with this nodeType always gets the two-line layout, even when isSameAs
			// matched.
			if (destinationPlace.nodeType == 15) {
				singleline = false;
			}
		}

		if (singleline) {
			final String routeText = PlaceFormatterHolder.getInstance().formatHighlighted(originPlace, null, null, true);
			this.routeText.setLines(1);
			this.routeText.setTruncatableText(routeText);
		} else {
			String originText = PlaceFormatterHolder.getInstance().formatHighlighted(originPlace, null, null, true);
			String destinationText = PlaceFormatterHolder.getInstance().formatHighlighted(destinationPlace, null, null, true);

			final String routeText = originText + "<br>" + destinationText;

			this.routeText.setLines(2);
			this.routeText.setTruncatableText(routeText);
		}
	}

	private void updateDeleteButton() {
		if (deletionEnabled) {
			deleteButton.setVisibility(VISIBLE);
		} else {
			deleteButton.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			if (v.equals(deleteButton)) {
				listener.onDeleteClicked(this);
			} else {
				listener.onCellClicked(this);
			}
		}
	}

	public final void refreshPassengers() {
		passengersSummary.applyNegativeBottomMargin();
	}
}
