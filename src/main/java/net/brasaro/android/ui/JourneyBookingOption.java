/*
 * Booking option row that adds its content layout during base construction. On bind, it also fills
 * the price title and the facilitated-booking marker.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.brasaro.android.R;

public class JourneyBookingOption extends JourneyBookingOptionAbstract {

	public JourneyBookingOption(Context context) {
		this(context, null);
	}

	public JourneyBookingOption(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void inflateContent(Context context) {
		// Inflated against this view without attaching, so the layout params are generated for
		// this parent, then added. Duplicate parent state makes the content follow this row's
		// pressed and focused state.
		View content = LayoutInflater.from(context).inflate(R.layout.journey_results_booking_agent_spinner_open, this,
				false);
		content.setDuplicateParentStateEnabled(true);
		addView(content);
	}

	@Override
	public final void bind(BookingOptionInfo bookingOptionInfo) {
		super.bind(bookingOptionInfo);
		((TextView) findViewById(R.id.price_title)).setText(bookingOptionInfo.priceTitle);
		findViewById(R.id.facilitated_booking).setVisibility(bookingOptionInfo.facilitated ? View.VISIBLE : View.GONE);
	}
}
