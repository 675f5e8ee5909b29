/*
 * Adjusts the list's touch handling so that only the touched row stays pressed. After the list has
 * processed each event, a down press clears the pressed state of every other visible row, and the
 * first move of a gesture clears it on all rows. A flag records whether that first move has
 * happened, and any other action resets it.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * This listviews custom touch implementation tries to ensure we have only one row selected at a time, unless moving to
 * another row.
 */
public class HandlesTouchEventsListView extends ListView {

	/**
	 * Constructor
	 */
	public HandlesTouchEventsListView(final Context context) {
		super(context);
	}

	/**
	 * Constructor
	 */
	public HandlesTouchEventsListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor
	 */
	public HandlesTouchEventsListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean moveStarted;

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// The list handles the event first, so the pressed states it sets can be corrected below;
		// its return value is passed back unchanged.
		boolean res = super.onTouchEvent(ev);
		int action = MotionEventCompat.getActionMasked(ev);
		int pointerId = MotionEventCompat.getActionIndex(ev);
		int x = (int) MotionEventCompat.getX(ev, pointerId);
		int y = (int) MotionEventCompat.getY(ev, pointerId);
		int touchedPosition;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				moveStarted = false;
				for (int i = 0; i <= getVisibleChildCount(); i++) {
					View cell = getChildAt(i);
					// Turns the adapter position under the touch into a child index; when no row
					// is hit, the index is negative and every row is cleared.
					touchedPosition = pointToPosition(x, y) - getFirstVisiblePosition();
					if (i != touchedPosition) {
						cell.setPressed(false);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!moveStarted) {
					for (int i = 0; i <= getVisibleChildCount(); i++) {
						View cell = getChildAt(i);
						cell.setPressed(false);
					}
				}

				moveStarted = true;
				break;
			default:
				moveStarted = false;
				break;
		}

		return res;

	}

	/**
	 * This is one less than the number of visible rows, which is why the loops use <=. For
	 * example, first 10 and last 14 gives 4, so children 0 to 4 are visited.
	 */
	private int getVisibleChildCount() {
		return getLastVisiblePosition() - getFirstVisiblePosition();
	}

}
