/*
 * Supplies the rows of a scrolling list of month grids, one row per month, for thirteen
 * consecutive months. Every row shares the same CalendarDayStyler, which renders the days and also
 * provides the selected and secondary dates used to mark a whole month on the header button. Call
 * setListener before any rows are created, because a row only picks up the listener when it is
 * first built.
 */
package net.brasaro.android.activity.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Calendar;

import com.solvito.util.FlexibleDate;

import unnamed.CalendarFactory;

public final class CalendarMonthAdapter extends BaseAdapter {
	
	private CalendarDayStyler	dayStyler;
	
	private FlexibleDate[] dates;
	
	private com.solvito.android.ui.calendar.CalendarMonthGridView.Listener<CalendarMonthGridCellView> listener;
	
	private View.OnTouchListener touchListener;
	
	CalendarMonthAdapter(CalendarDayStyler dayStyler) {
		this.dayStyler = dayStyler;
		
		// Each entry is a month-wide FlexibleDate. Starting from CalendarFactory's current time
		// and adding one month per step gives the starting month plus the twelve months after it.
		this.dates = new FlexibleDate[13];
		
		Calendar cal = CalendarFactory.create();
		
		for(int i = 0; i < dates.length; i++) {
			this.dates[i] = new FlexibleDate(cal.getTime(), FlexibleDate.FlexibleWindow.WindowMonth);
			
			cal.add(Calendar.MONTH, 1);
		}
	}
	
	public final void setListener(com.solvito.android.ui.calendar.CalendarMonthGridView.Listener<CalendarMonthGridCellView> listener) {
		this.listener = listener;
	}

	/**
	 * Scans the months in order and returns the first one whose window contains startDate's date,
	 * or -1 if the date is outside all thirteen. startDate must not be null.
	 */
	public final int indexOfDate(
			FlexibleDate startDate) {
		for(int i = 0; i < dates.length; i++) {
			if(dates[i].contains(startDate.getDate())) {
				return i;
			}
		}
		
		return -1;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Rows themselves are never clickable; taps are handled by the day cells and the month
		// button inside each row.
		return false;
	}

	@Override
	public final int getCount() {
		return dates.length;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		CalendarMonthGridView cell = (CalendarMonthGridView)convertView;
		
		// The helper, listener and touch listener are attached only when a row is first built; a
		// recycled row keeps the ones it was created with.
		if(cell == null) {
			cell = new CalendarMonthGridView(parent.getContext());
			
			cell.setLayoutParams(
					new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			
			cell.setHelper(dayStyler);
			
			cell.setListener(this.listener);
			
			cell.getMonthPickerButton().setOnTouchListener(touchListener);
			
		}
		
		FlexibleDate date2 = dayStyler.getSecondaryDate();
		// The month button is activated only when the secondary date spans a whole month and
		// matches this row's month.
		if(date2 != null && date2.getFlexibleWindow() == FlexibleDate.FlexibleWindow.WindowMonth) {
			boolean isInMonth = date2.matches(dates[position]);
			
			cell.getMonthPickerButton().setActivated(isInMonth);
		} else {
			cell.getMonthPickerButton().setActivated(false);
		}
		
		// Unlike the secondary date, the selected date is dereferenced without a null check, so
		// the styler must hold one before rows are built.
		FlexibleDate date = dayStyler.getSelectedDate();
		if(date.getFlexibleWindow() == FlexibleDate.FlexibleWindow.WindowMonth) {
			boolean isInMonth = date.matches(dates[position]);
			
			cell.getMonthPickerButton().setSelectedDate(isInMonth);
		} else {
			cell.getMonthPickerButton().setSelectedDate(false);
		}
		
		cell.setMonthFromDate(dates[position].getDate());
		
		return cell;
	}
	
}
