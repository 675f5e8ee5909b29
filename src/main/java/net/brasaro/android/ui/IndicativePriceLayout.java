/*
 * Shows an indicative price label and a line built from the user's currency. It inflates its
 * content as a full-size child and fills both texts when constructed.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.api.ApiSettings;

/**
 * The view that shows an indicative total
 */
public class IndicativePriceLayout extends LinearLayout {

	private TextView labelView;

	private TextView priceView;

	public IndicativePriceLayout(final Context context) {
		this(context, null);
	}

	public IndicativePriceLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Inflated without a parent, so the root's own layout params are not used; it is added
		// filling this layout in both directions.
		addView(LayoutInflater.from(getContext()).inflate(R.layout.indicative_label, null, false),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		labelView = (TextView) findViewById(R.id.indicative_price_layout_label);
		priceView = (TextView) findViewById(R.id.indicative_price_layout_price_per_passenger);

		refreshText();
	}

	/**
	 * Reads the label resource and ApiSettings.getUserCurrency() on every call, so calling again
	 * shows the currency setting as it is at that moment.
	 */
	public final void refreshText() {
		labelView.setText(getResources().getString(R.string.searchresults_indicative_label));
		priceView.setText(String.format(getResources().getString(R.string.searchresults_currency_label),
				ApiSettings.getUserCurrency()));
	}
}
