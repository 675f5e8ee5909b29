/*
 * Settings list row that inflates a title and description layout into itself, and is then filled
 * through bind with the two texts and a click handler for the whole row.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.android.ui.TruncatableTextView;

import net.brasaro.android.R;

public class SettingsRowView extends RelativeLayout {

	private TruncatableTextView descriptionText;

	private TextView titleText;

	public SettingsRowView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.settings_list_row,
				this, true);

		// Sets a cell background and makes the row focusable, so it can take focus as one unit.
		setBackgroundResource(R.drawable.cell_background);
		setFocusable(true);

		titleText = (TextView) findViewById(R.id.settings_title);
		descriptionText = (TruncatableTextView) findViewById(R.id.settings_description);
	}

	/**
	 * Replaces any earlier title, description and click listener; a null listener leaves the row
	 * with no click handler.
	 */
	public final void bind(String title, String description,
			View.OnClickListener clickListener) {
		titleText.setText(title);
		descriptionText.setTruncatableText(description);
		this.setOnClickListener(clickListener);
	}
}
