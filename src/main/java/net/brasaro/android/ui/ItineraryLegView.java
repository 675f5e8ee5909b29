/*
 * Renders one itinerary leg: carrier logo and name with a currency symbol, departure and arrival
 * times, origin and destination codes, duration, stop count and code-share text. A layout is
 * inflated in the constructor. setItineraryLeg inflates again only when its LayoutProvider gives a
 * different layout id, and then every view field is looked up anew before the leg's data is
 * written into them. Code-share text comes through a callback handed to the shared fetcher. All
 * instances share one static cache for carrier logos.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.android.ui.CachedImageView;
import com.solvito.util.StringUtils;

import java.io.InputStream;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.model.routedate.ItineraryLeg;

import unnamed.CarrierFetchCallback;
import unnamed.ComponentLocator;
import unnamed.DateFormatHelper;
import unnamed.DensityUtils;
import unnamed.MemoryCache;

/**
 * A container view for an {@link net.brasaro.android.api.model.routedate.ItineraryLeg} This view is responsible for
 * showing carrier, layover information, and the outbound and inbound times/routes for a single
 * {@link net.brasaro.android.api.model.routedate.ItineraryLeg}
 */
public class ItineraryLegView extends RelativeLayout {

	/**
	 * Static, so it is shared by every instance; each carrier logo view gets a cache-hit strategy
	 * built on it.
	 */
	private static final MemoryCache<Uri, InputStream> imageCache = new MemoryCache<Uri, InputStream>();
	private final Resources resources;

	/**
	 * Starts at -1, which differs from the resource id passed in the constructor, so the first
	 * inflateLayout call always inflates.
	 */
	private int layoutId = -1;
	private TextView agentNameView;
	private CachedImageView carrierLogo;
	private TextView codeShareView;
	private TextView durationView;
	private TextView outboundTimeView;
	private TextView inboundTimeView;
	private TextView outboundRouteView;
	private TextView inboundRouteView;
	private TextView stopsCountView;
	private ImageView stopsIcon;

	public ItineraryLegView(Context context) {
		this(context, null);
	}

	public ItineraryLegView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The padding from DensityUtils.dpToPx(8, context) is applied on all four sides.
		int padding = DensityUtils.dpToPx(8, context);
		this.setPadding(padding, padding, padding, padding);
		resources = context.getResources();
		inflateLayout(context, R.layout.itinerary_leg_view);
	}

	/**
	 * Only acts once carrierLogo has been found, and then cancels its load.
	 */
	public final void cancelImageLoad() {
		if (carrierLogo != null) {
			carrierLogo.cancelLoad();
		}
	}

	/**
	 * May swap the layout first, so all view fields are used only after inflateLayout. logoUrlSize
	 * picks the logo URL variant, and currencySymbol is appended after the carrier text.
	 */
	public void setItineraryLeg(final ItineraryLeg result, final String logoUrlSize, final String currencySymbol,
			final LayoutProvider layoutProvider) {
		inflateLayout(getContext(), layoutProvider.getLayoutResId());

		// Several carriers show a fixed drawable, and one carrier loads its logo URL. With no
		// carriers the logo is left untouched, so a reused view keeps its previous image.
		if (result.hasMultipleCarriers()) {
			carrierLogo.setImageDrawable(getResources().getDrawable(R.drawable.multiple_airlines));
		} else {
			List<Carrier> carriers = result.getCarriers();

			if (carriers.size() > 0) {
				carrierLogo.setRemoteUrl(carriers.get(0).getLogoUrl(logoUrlSize));
			}
		}

		// The text is empty with no carriers and the multiple-carriers string with several. With
		// one carrier it is that carrier's name, or the unknown-airlines string when the name is
		// null or matches the placeholder, ignoring case.
		String carrierText = "";
		if (result.getCarriers().size() != 0) {
			if (result.hasMultipleCarriers()) {
				carrierText = resources.getString(R.string.searchresults_carrier_multiple);
			} else {
				if (result.getCarriers().get(0).getName() != null
						&& !result.getCarriers().get(0).getName().equalsIgnoreCase("UnknownAirlinePlaceholderString")) {
					carrierText = result.getCarriers().get(0).getName();
				} else {
					carrierText = resources.getString(R.string.journey_unknownairlines);
				}
			}

		}
		// The separator is always appended, so with no carriers the text is just " - ".
		carrierText += " - ";

		SpannableStringBuilder s = new SpannableStringBuilder();

		s.append(carrierText);
		// Everything before boldEnd, meaning the carrier text and the separator, is bold in one
		// color, and the currency symbol after it is normal weight in another. For example, "Air -
		// " spans 0 to 6 and "$" spans 6 to 7.
		int boldEnd = s.length();
		s.append(currencySymbol);

		s.setSpan(new StyleSpan(Typeface.BOLD), 0, boldEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		s.setSpan(new ForegroundColorSpan(Color.parseColor("#5286a8")), 0, boldEnd,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		s.setSpan(new StyleSpan(Typeface.NORMAL), boldEnd, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		s.setSpan(new ForegroundColorSpan(Color.parseColor("#95a5ae")), boldEnd, s.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		agentNameView.setText(s);

		final Context context = getContext();

		// Any <r> and </r> markers in the formatted date are stripped before it goes into this
		// plain text view.
		outboundTimeView.setText(DateFormatHelper.formatDate(result.getDepartureDate(), context).replace("<r>", "").replace(
				"</r>", ""));

		inboundTimeView.setText(DateFormatHelper.formatDate(result.getArrivalDate(), context).replace("<r>", "").replace(
				"</r>", ""));

		Place departId = result.getOrigin();
		// Route codes are set only when the place and its nodeCode exist; otherwise the text from
		// the layout or an earlier leg stays.
		if (departId != null) {
			if (departId.nodeCode != null) {
				outboundRouteView.setText(departId.nodeCode);
			}
		}

		Place arriveId = result.getDestination();
		if (arriveId != null) {
			if (arriveId.nodeCode != null) {
				inboundRouteView.setText(arriveId.nodeCode);
			}
		}

		// A duration of zero or less gives an empty string, which hides the view.
		String duration = result.getDuration() > 0 ? LocalizedText.formatDuration(result.getDuration()) : "";
		if (!StringUtils.isEmpty(duration)) {
			durationView.setText(duration);
			durationView.setVisibility(VISIBLE);
		} else {
			durationView.setVisibility(GONE);
		}

		// show number of stops
		int stopsCount = result.getStopCount();
		// More than one stop uses the counted string with the count as its argument, exactly one
		// uses the single-stop string, and anything else uses the direct string. The text color
		// follows the same three cases.
		stopsCountView.setText(stopsCount > 1 ? resources.getString(R.string.searchresults_duration_stops,
				stopsCount) : (stopsCount == 1 ? resources.getString(R.string.searchresults_duration_1stop)
				: resources.getString(R.string.searchresults_duration_direct)));
		stopsCountView.setTextColor(getResources().getColor(
				stopsCount > 1 ? R.color.itinerary_lots_stop_count_normal : (stopsCount == 1
						? R.color.itinerary_1_stop_count_normal : R.color.itinerary_0_stop_count_normal)));

		// show number of stops as an arrow icon
		stopsIcon.setImageDrawable(getResources().getDrawable(
				(result.getStopCount()) == 0 ? R.drawable.ic_arrow_stops_direct : (result.getStopCount()) == 1 ? R.drawable.ic_arrow_stops_one
						: R.drawable.ic_arrow_stops_two));

		// get codeshare information
		CarrierFetchCallback carrierFetchCallback = new CarrierFetchCallback() {

			// Both callbacks write to the codeShareView that belongs to the layout inflated at the
			// time of this call.
			@Override
			public void onCodeShareText(String text) {
				codeShareView.setText(text);
			}

			@Override
			public void onCodeShareVisibility(int visibility) {
				codeShareView.setVisibility(visibility);
			}
		};
		// Passes the leg's carriers and operating carriers together with the callback above;
		// code-share text reaches the view only through that callback.
		ComponentLocator.getInstance().getFetcher().fetchCarriers(result.getCarriers(),
				result.getOperatingCarriers(), carrierFetchCallback);
	}

	private void inflateLayout(final Context context, final int layoutResId) {
		// Skips all work when the requested layout is already inflated, so repeated binds with the
		// same provider reuse the existing views.
		if (layoutResId != this.layoutId) {
			this.layoutId = layoutResId;

			// Old views are removed first, so the new layout's children replace them instead of
			// being stacked on top.
			removeAllViews();

			LayoutInflater inflater = LayoutInflater.from(context);

			// Inflated without a parent, and its children are then handed to
			// ViewChildMover.moveChildren with this view as the destination.
			ViewChildMover.moveChildren((ViewGroup) inflater.inflate(layoutResId, null, false), this);


			carrierLogo = (CachedImageView) findViewById(R.id.cell_dv_leg_agent);
			// Every newly found logo view is attached to the shared static cache.
			carrierLogo.setCacheHitStrategy(com.solvito.android.storage.CacheHitStrategyFactory.create(imageCache));

			stopsIcon = (ImageView) findViewById(R.id.cell_dv_stops);


			carrierLogo.setShowSpinner(false);
			// The placeholder is a fully transparent color drawable, and no spinner is shown.
			ColorDrawable cd = new ColorDrawable(0);
			carrierLogo.setPlaceholder(cd);
			carrierLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);

			durationView = (TextView) findViewById(R.id.cell_dv_leg_duration);
			outboundTimeView = (TextView) findViewById(R.id.cell_dv_outbound_time);
			inboundTimeView = (TextView) findViewById(R.id.cell_dv_inbound_time);
			outboundRouteView = (TextView) findViewById(R.id.cell_dv_outbound_route);
			inboundRouteView = (TextView) findViewById(R.id.cell_dv_inbound_route);
			codeShareView = (TextView) findViewById(R.id.cell_dv_code_share);
			agentNameView = (TextView) findViewById(R.id.cell_dv_leg_agent_name);
			stopsCountView = (TextView) findViewById(R.id.cell_dv_stops_count);
		}
	}

}
