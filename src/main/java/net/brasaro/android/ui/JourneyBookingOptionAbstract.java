/*
 * Base row for one booking option. The constructor asks the subclass to inflate its content and
 * then finds the shared views by id, and bind copies a BookingOptionInfo into them. Subclasses
 * extend bind to fill their own extra views.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.brasaro.android.R;

/**
 * Base view for a single booking option row.
 */
public abstract class JourneyBookingOptionAbstract extends RelativeLayout {

	private TextView agentView;

	private TextView browserText;

	private TextView phoneText;

	private TextView priceView;

	private ImageView browserIcon;

	private ImageView phoneIcon;

	public JourneyBookingOptionAbstract(Context context) {
		this(context, null);
	}

	public JourneyBookingOptionAbstract(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Runs before any subclass constructor body, so inflateContent must not rely on subclass
		// fields. The content it adds must contain every id looked up below.
		inflateContent(context);

		browserText = (TextView) findViewById(R.id.browser_text);
		phoneText = (TextView) findViewById(R.id.phone_text);
		agentView = (TextView) findViewById(R.id.booking_option_agent);
		priceView = (TextView) findViewById(R.id.booking_option_price);
		browserIcon = (ImageView) findViewById(R.id.browser_icon);
		phoneIcon = (ImageView) findViewById(R.id.phone_icon);
	}

	/**
	 * Binds the booking option to the views.
	 *
	 * @see net.brasaro.android.ui.JourneyBookingOption#bind(BookingOptionInfo)
	 */
	public void bind(final BookingOptionInfo bookingOptionInfo) {
		browserIcon.setImageResource(bookingOptionInfo.browserIconResId);
		browserText.setText(bookingOptionInfo.browserText);
		agentView.setText(bookingOptionInfo.agentName);
		// INVISIBLE keeps the space of the hidden phone and browser items, so the row layout does
		// not shift; the facilitated marker uses GONE instead.
		phoneText.setVisibility(bookingOptionInfo.showPhone ? VISIBLE : INVISIBLE);
		phoneIcon.setVisibility(bookingOptionInfo.showPhone ? VISIBLE : INVISIBLE);
		browserIcon.setVisibility(bookingOptionInfo.showBrowser ? VISIBLE : INVISIBLE);
		browserText.setVisibility(bookingOptionInfo.showBrowser ? VISIBLE : INVISIBLE);

		priceView.setText(bookingOptionInfo.formattedPrice);
		findViewById(R.id.facilitated_booking)
				.setVisibility(!bookingOptionInfo.facilitated ? GONE : VISIBLE);
	}

	protected abstract void inflateContent(Context context);
}
