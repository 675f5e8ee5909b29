/*
 * Card that shows a social-promotion layout and forwards any tap on it to the PromoAction given at
 * construction, calling its register-or-log-in handler.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.brasaro.android.R;

import unnamed.PromoAction;

public class SocialPromoCard extends LinearLayout implements View.OnClickListener {

	private final PromoAction promoAction;

	public SocialPromoCard(Context context, PromoAction promoAction) {
		super(context);

		this.promoAction = promoAction;

		// With a null root, inflation drops the layout parameters from the XML, so explicit
		// match-parent width and wrap-content height are supplied when the view is added.
		View view = LayoutInflater.from(context).inflate(R.layout.social_promo_card, null);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The listener is placed on the inflated child, which fills the card's width, so taps on
		// the card's content reach onClick.
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		promoAction.onRegisterOrLogInClicked();
	}

}
