/*
 * Shows one itinerary in a results list: its outbound leg, its inbound leg when the itinerary is
 * two-way, its price and two badges. The constructor inflates a layout and moves its children into
 * this RelativeLayout, so they become direct children of this view. setItinerary binds the data
 * and keeps the itinerary, and dispatchDraw uses that itinerary to shade the whole row when its
 * price is struck through.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.api.ApiSettings;
import net.brasaro.android.api.model.routedate.Itinerary;

import unnamed.DeviceInfoImpl;
import unnamed.ResourceContext;

/**
 * A view for showing a single itinerary within the list
 */
public class SearchResultItem extends RelativeLayout {

	Itinerary itinerary;
	PriceStrikeThroughView priceView;
	TextView mobileOptimisedText;
	ItineraryLegView outboundLeg;
	ItineraryLegView inboundLeg;
	private View facilitatedBookingView;
	/**
	 * Paint and Rect are reused on every draw rather than allocated inside dispatchDraw.
	 */
	private final Paint fillPaint = new Paint();
	private final Rect drawingRect = new Rect();

	public SearchResultItem(Context context) {
		this(context, null);
	}

	public SearchResultItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		View root = inflate(context, R.layout.view_search_result_item, null);
		ViewChildMover.moveChildren((ViewGroup) root, this);

		outboundLeg = (ItineraryLegView) findViewById(R.id.leg_outbound);
		inboundLeg = (ItineraryLegView) findViewById(R.id.leg_inbound);
		priceView = (PriceStrikeThroughView) findViewById(R.id.price_text);
		mobileOptimisedText = (TextView) findViewById(R.id.mobile_optimised);
		facilitatedBookingView = findViewById(R.id.facilitated_booking);

		TextView perPersonTextView = (TextView) findViewById(R.id.view_search_result_price_per_text);
		// The per-person label is filled with the selected currency only when the inflated layout
		// contains that view.
		if (perPersonTextView != null) {
			perPersonTextView.setText(String.format(getResources().getString(R.string.searchresults_currency_label), ApiSettings.getSelectedCurrency()));
		}

		// Setup fill paint
		fillPaint.setStyle(Paint.Style.FILL);

	}

	/**
	 * Cancels any image loads still pending in both leg views.
	 */
	public final void refreshLegs() {
		outboundLeg.cancelImageLoad();
		inboundLeg.cancelImageLoad();
	}

	public void setItinerary(Itinerary itinerary, String queryId) {
		boolean twoWay = itinerary.isTwoWay();

		this.itinerary = itinerary;

		Resources resources = getResources();
		String outboundString = resources.getString(R.string.searchresults_outbound_title);
		String inboundString = resources.getString(R.string.searchresults_inbound_title);

		ItineraryLegLayoutSelector legLayoutSelector = new ItineraryLegLayoutSelector(twoWay, DeviceInfoImpl.getInstance(), new ResourceContext(getContext()));

		outboundLeg.setItineraryLeg(itinerary.getOutboundLeg(), queryId, outboundString,
				legLayoutSelector
		);
		if (twoWay) {
			inboundLeg.setItineraryLeg(itinerary.getInboundLeg(), queryId, inboundString,
					legLayoutSelector
			);
		} else {
			// A one-way itinerary hides the inbound leg.
			inboundLeg.setVisibility(View.GONE);
		}

		priceView.setText(ApiSettings.formatPrice((float) itinerary.getPrice(),
				true,
				true));
		priceView.setStrikeThrough(itinerary.hasStrikeThroughPrice());

		boolean facilitatedBooking = itinerary.isFacilitatedBooking();
		facilitatedBookingView.setVisibility(facilitatedBooking ? VISIBLE : GONE);

		// The mobile-optimised badge shows only on phones, and never together with the
		// facilitated-booking marker.
		boolean showMobileOptimised = itinerary.isMobileOptimised() && !facilitatedBooking && DeviceInfoImpl.getInstance().isPhone();
		mobileOptimisedText.setVisibility(showMobileOptimised ? VISIBLE : GONE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The overlay is drawn after the children, so it covers them as well as the background.
		super.dispatchDraw(canvas);

		// Check if the itinerary is set and its price is struck through
		if (itinerary != null && itinerary.hasStrikeThroughPrice()) {
			getDrawingRect(drawingRect);

			// Draw medium grey tint
			fillPaint.setARGB(25, 0, 0, 0);
			canvas.drawRect(drawingRect, fillPaint);

			// Draw translucent white fill
			fillPaint.setARGB(0x99, 0xFF, 0xFF, 0xFF);
			canvas.drawRect(drawingRect, fillPaint);
		}
	}
}
