/*
 * Base for date-picker screens that reads the picker leg, initial and reference dates and user
 * context from the launching intent. It also fixes a selectable window from today to the end of
 * the same month one year later. Subclasses check isInitialDateValid and call selectDateAndFinish.
 * That method logs the pick according to picker kind and leg, then after the given delay returns
 * initialDate as EXTRA_CHOSEN_DATE and finishes.
 */
package net.brasaro.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvito.util.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import net.brasaro.android.activity.calendar.CalendarDatePickerActivity;
import net.brasaro.android.api.analytics.UserContext;
import com.solvito.util.FlexibleDate;

import unnamed.ActivityEventListener;
import unnamed.CalendarFactory;
import unnamed.DateRangeChecker;
import unnamed.SearchTracker;

public abstract class BaseDatePickerActivity extends BrasaroFragmentActivity {

	protected int datePickerLeg;
	protected boolean hasReferenceDate;
	protected FlexibleDate initialDate;
	protected FlexibleDate referenceDate;

	protected Date startDate;
	protected Date endDate;
	
	private UserContext userContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getLifecycleDispatcher().addComponent(new ActivityEventListener(this));
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected final void onPrepareViews(Bundle savedInstanceState) {
		super.onPrepareViews(savedInstanceState);
		
		Intent intent = getIntent();
		datePickerLeg = intent.getIntExtra("EXTRA_DATE_PICKER_LEG", 0);
		Serializable s = intent.getSerializableExtra("EXTRA_INITIAL_DATE");
		// A missing initial date falls back to FlexibleDate.DEFAULT, so initialDate is non-null
		// from here on.
		initialDate = s != null ? (FlexibleDate)s : FlexibleDate.DEFAULT;
		referenceDate = (FlexibleDate)intent.getSerializableExtra("EXTRA_REFERENCE_DATE");
		userContext = (UserContext)intent.getSerializableExtra("EXTRA_USER_CONTEXT");
		// Only a flexible reference date counts; a missing or fixed one leaves this false.
		hasReferenceDate = (referenceDate != null && referenceDate.isFlexible());

		startDate = CalendarFactory.today();
		Calendar endCal = CalendarFactory.newCalendar();
		endCal.setTime(startDate);
		endCal.add(Calendar.YEAR, 1);
		// Example: a start on day 10 of a 30-day month becomes day 10 of that month a year later,
		// then day 30, and with the time set below ends at 23:59:59.999.
		endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DAY_OF_MONTH));
		endCal.set(Calendar.HOUR_OF_DAY, 23);
		endCal.set(Calendar.MINUTE, 59);
		endCal.set(Calendar.SECOND, 59);
		endCal.set(Calendar.MILLISECOND, 999);

		endDate = endCal.getTime();
	}
	
	protected final boolean isInitialDateValid() {
		// Flexible dates skip the range check; a fixed date must lie in the window, both ends
		// included.
		return initialDate.isFlexible() || DateRangeChecker.isWithin(initialDate.getDate(), startDate, endDate, DateUtils.Boundaries.INCLUSIVE_INCLUSIVE);
	}
	
	protected final void selectDateAndFinish(int delay) {
		CalendarDateSelectorType dateType = null;
		// Only these two subclasses map to a tracker type; any other subclass skips tracking but
		// still returns its date.
		if (this instanceof CalendarDatePickerActivity) {
			// Leg 0 is the departure; every other value is treated as the return leg.
			if (datePickerLeg == 0) {
				dateType = CalendarDateSelectorType.CalendarDepart;
			} else {
				dateType = CalendarDateSelectorType.CalendarReturn;
			}
		} else if (this instanceof SpinnerDatePickerActivity) {
			if (datePickerLeg == 0) {
				dateType = CalendarDateSelectorType.WheelDepart;
			} else {
				dateType = CalendarDateSelectorType.WheelReturn;
			}
		}

		if (dateType != null) {
			SearchTracker.trackDatePick(initialDate, dateType, userContext);
		}

		View parent = findViewById(android.R.id.content);
		// Without a content view nothing is posted, so no result is set and the activity stays
		// open.
		if (parent != null) {
			parent.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent data = new Intent();
					// The runnable reads initialDate when it runs, so changes made during the
					// delay are what gets returned.
					data.putExtra("EXTRA_CHOSEN_DATE", initialDate);
					setResult(RESULT_OK, data);
					finish();
				}

			}, delay);
		}
	}
	
	public enum CalendarDateSelectorType {
		WheelReturn,
		WheelDepart,
		CalendarReturn,
		CalendarDepart
	}
}
