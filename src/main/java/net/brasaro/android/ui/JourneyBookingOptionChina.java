/*
 * Booking option row for the China layout. It inflates its own content with a card background and,
 * on bind, can show a remote agent logo.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solvito.android.ui.CachedImageView;

import net.brasaro.android.R;

import com.solvito.util.StringUtils;

public class JourneyBookingOptionChina extends JourneyBookingOptionAbstract {

	public JourneyBookingOptionChina(Context context) {super(context);}

	@Override
	protected final void inflateContent(Context context) {
		LayoutInflater.from(context).inflate(R.layout.journey_results_booking_agent_china, this, true );
		this.setBackgroundResource(R.drawable.card_straight_corners_background);
	}

	@Override
	public final void bind(BookingOptionInfo bookingOptionInfo) {
		super.bind(bookingOptionInfo);

		// With an empty or missing logoUrl the logo view is not touched, so it keeps the
		// visibility set in its layout.
		if (!StringUtils.isEmpty(bookingOptionInfo.logoUrl)){
			CachedImageView logoImageView = (CachedImageView) findViewById(R.id.booking_agent_logo);
			logoImageView.setRemoteUrl(bookingOptionInfo.logoUrl);
			logoImageView.setVisibility(View.VISIBLE);
		}
	}
}
