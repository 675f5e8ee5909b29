/*
 * Shows how many search results are hidden, in a vertical layout built from an inflated resource.
 * The count text is filled from a format string.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;

/**
 * A custom view which shows the number of hidden search results
 */
public class HiddenResultsView extends LinearLayout {

	private final String titleFormat;

	private final TextView countView;

	public HiddenResultsView(Context context) {
		this(context, null);
	}

	public HiddenResultsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		// Create inflater
		LayoutInflater inflater = LayoutInflater.from(context);

		// Add the inflated views
		View addedView = inflater.inflate(R.layout.search_hidden_results, null);
		ViewGroup destView = this;
		// The inflated layout has no parent; its children are handed to
		// ViewChildMover.moveChildren with this view as the destination, and the count view is
		// then looked up here.
		ViewChildMover.moveChildren((ViewGroup) addedView, destView);

		setOrientation(LinearLayout.VERTICAL);

		countView = (TextView) findViewById(R.id.hidden_results_count);

		titleFormat = context.getString(R.string.searchresults_hidden_title);
	}

	/**
	 * The count is the only argument to the title format, and each call replaces the text.
	 */
	public void setHiddenResultsCount(final int totalHiddenResults) {
		countView.setText(String.format(titleFormat, totalHiddenResults));
	}
}
