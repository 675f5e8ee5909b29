/*
 * Decides how each day cell of a month grid looks and behaves: its height, its background, and
 * whether it is enabled, today, selected, earmarked or activated. The constructor stores the
 * selection mode, where 0 means the "from" side, along with the selected date and an optional
 * range constraint, and pins minCalendar to today's year, month and day. populateCellView then
 * compares each day against those values and against a secondary date that setSecondaryDate may
 * set later. One mutable tempCalendar is shared by populateCellView and isDateBeforeMinimum, so
 * each call overwrites the fields the other one set.
 */
package net.brasaro.android.activity.calendar;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solvito.android.ui.calendar.CalendarGridHelper;

import java.util.Calendar;
import java.util.Date;

import net.brasaro.android.R;
import com.solvito.util.FlexibleDate;

import unnamed.CalendarFactory;
import unnamed.DateRangeChecker;
import unnamed.DensityUtils;

public final class CalendarDayStyler extends CalendarGridHelper {
	
	private boolean secondaryDateFlexible;
	
	private boolean selectedDateFlexible;
	
	private FlexibleDate secondaryDate;
	
	private FlexibleDate selectedDate;
	
	/**
	 * Optional bound that narrows which days count as selected or activated; null turns those
	 * checks off.
	 */
	private FlexibleDate rangeConstraint;
	
	/**
	 * Holds rangeConstraint.isFlexible(), not whether a constraint exists; it stays false when the
	 * constraint is null.
	 */
	private boolean hasRangeConstraint;
	
	private View.OnTouchListener cellTouchListener;
	
	private final Calendar minCalendar;
	
	private final Calendar tempCalendar;
	
	private final Calendar maxCalendar;
	
	private int selectionMode;
	
	/**
	 * -1 means the height is not yet computed; the first createCellView converts 40 dp using that
	 * call's context and every later cell reuses the value.
	 */
	int cellHeightPx = -1;
	
	@Override
	public final com.solvito.android.ui.calendar.CalendarMonthGridCellView createCellView(Context context) {
		final CalendarMonthGridCellView cell = new CalendarMonthGridCellView(context);
		
		if(this.cellHeightPx == -1) {
			this.cellHeightPx = DensityUtils.dpToPx(40, context);
		}	
		
		cell.setLayoutParams(
				new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.cellHeightPx));
		
		cell.setBackgroundResource(R.drawable.calendar_month_grid_cell_view_background);
		
		// The listener is read when each cell is created, so cells built before it is assigned
		// keep whatever value the field had then.
		cell.setOnTouchListener(cellTouchListener);
		
		return cell;
	}

	@Override
	public final void populateCellView(
			com.solvito.android.ui.calendar.CalendarMonthGridCellView view,
			int dayOfMonth,
			int month,
			int year,
			boolean isWeekend) {
		CalendarMonthGridCellView cell = (CalendarMonthGridCellView)view;
		
		cell.setDateComponents(dayOfMonth, month, year);
		cell.setWeekendDate(isWeekend);
		
		// A day of 0 or less marks a padding slot outside the month. Every flag is cleared
		// explicitly, so a recycled cell keeps no marks from an earlier day.
		boolean isNull = dayOfMonth <= 0;
		
		// Any mode other than 0 is treated as the opposite end, which is why !isFrom is passed to
		// setDisplayEarmark.
		boolean isFrom = selectionMode == 0;
		
		
		if(isNull) {
			
			cell.setEnabled(false);
			
			cell.setCurrentDate(false);
			
			cell.setSelectedDate(false);
			
			cell.setDisplayEarmark(false, !isFrom);
			
			cell.setActivated(false);
			
		} else {
			
			// Only year, month and day are written; the other fields of the shared calendar keep
			// whatever values they already had.
			tempCalendar.set(Calendar.YEAR, year);
			tempCalendar.set(Calendar.MONTH, month);
			tempCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			boolean isCurrentDate = DateRangeChecker.isSameDay(tempCalendar.getTime(), minCalendar.getTime(), maxCalendar);
			
			// A day is enabled when it falls on minCalendar's day (today) or its millisecond time
			// is later, so every earlier day is disabled.
			boolean isEnabled = isCurrentDate || tempCalendar.getTime().getTime() > minCalendar.getTime().getTime();
			
			cell.setEnabled(isEnabled);
			
			boolean isSelectedDate = false;
			
			boolean isEarmarkedDate = false;
			
			boolean isOutboundDate = false;
			
			if(isEnabled) {
				
				Date date = tempCalendar.getTime();
				
				if(selectedDate != null) {
					
					isSelectedDate = selectedDate.contains(date);
					
					boolean isRangeDateSet = rangeConstraint != null;
					
					// For a flexible selection under a constraint narrower than "anytime", a day
					// stays selected only if the constraint contains it. It also stays selected if
					// rangeConstraint.isAfter(date) holds on the from side, or isBefore(date) on
					// the other side.
					if(isRangeDateSet && selectedDateFlexible && isSelectedDate && rangeConstraint.getFlexibleWindow() != FlexibleDate.FlexibleWindow.WindowAnytime) {
					
						if(isFrom) {
							isSelectedDate = rangeConstraint.contains(date) || rangeConstraint.isAfter(date);
						} else {
							isSelectedDate = rangeConstraint.contains(date) || rangeConstraint.isBefore(date);
						}
					}
					
					// The earmark appears only when a constraint exists, is not flexible, and does
					// not overlap the selection; the constraint's own day is then earmarked.
					if(rangeConstraint != null && !hasRangeConstraint && !selectedDate.overlaps(rangeConstraint)) {
						isEarmarkedDate = rangeConstraint.isOnDay(date);
					}
					
				}
				
				if(secondaryDate != null) {
					// Secondary-date days are drawn as activated, then trimmed by the same
					// constraint rule used for the selection.
					isOutboundDate = secondaryDate.contains(date);
				}
				
				// Restrict the activated date to the range constraint
				if(isOutboundDate && rangeConstraint!=null && rangeConstraint.getFlexibleWindow()!=FlexibleDate.FlexibleWindow.WindowAnytime) {
					if (isFrom) {
						isOutboundDate = (rangeConstraint.contains(date)) || (rangeConstraint.isAfter(date));
					} else {
						isOutboundDate = (rangeConstraint.contains(date)) || (rangeConstraint.isBefore(date));
					}
				}
				
			}
			
			cell.setSelectedDate(isSelectedDate);
			
			cell.setCurrentDate(isCurrentDate);
			
			cell.setDisplayEarmark(isEarmarkedDate, !isFrom);
			
			cell.setActivated(isOutboundDate);
		}
	}
	
	CalendarDayStyler(int selectionMode, FlexibleDate selectedDate, FlexibleDate rangeConstraint) {
		this.selectionMode = selectionMode;
		this.setSelectedDate(selectedDate);
		this.rangeConstraint = rangeConstraint;
		if (this.rangeConstraint != null) {
			// Left unset when there is no constraint, so hasRangeConstraint keeps its default of
			// false.
			this.hasRangeConstraint = this.rangeConstraint.isFlexible();
		}
		// minCalendar takes only today's year, month and day from the system calendar; its other
		// fields stay as CalendarFactory created them.
		Calendar now = Calendar.getInstance();
		
		minCalendar = CalendarFactory.create();
		minCalendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
		minCalendar.set(Calendar.MONTH, now.get(Calendar.MONTH));
		minCalendar.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
		
		tempCalendar = CalendarFactory.create();
		// maxCalendar is only passed through to DateRangeChecker.isSameDay.
		maxCalendar = CalendarFactory.create();
	}
	
	public final FlexibleDate getSelectedDate() {
		return selectedDate;
	}
	
	public final void setSelectedDate(FlexibleDate selectedDate) {
		this.selectedDate = selectedDate;
		// Null leaves selectedDateFlexible at its previous value.
		if (selectedDate != null) {
			this.selectedDateFlexible = selectedDate.isFlexible();
		}
	}

	public final boolean isSelectedDateFlexible() {
		return this.selectedDateFlexible;
	}
	
	public final FlexibleDate getSecondaryDate() {
		return secondaryDate;
	}

	/**
	 * As with setSelectedDate, passing null keeps the previous flexible flag.
	 */
	public final void setSecondaryDate(FlexibleDate secondaryDate) {
		this.secondaryDate = secondaryDate;
		if (this.secondaryDate != null) {
			this.secondaryDateFlexible = this.secondaryDate.isFlexible();
		}
	}
	
	public final boolean isSecondaryDateFlexible() {
		return this.secondaryDateFlexible;
	}

	@Override
	public final void styleHeaderLayout(LinearLayout layout) {
		super.styleHeaderLayout(layout);
		
		layout.setBackgroundResource(R.drawable.calendar_month_grid_view_header_background);
	}

	@Override
	public final void styleGridView(GridView gridView) {
		super.styleGridView(gridView);
		
		// A transparent selector stops the grid from drawing its own press highlight, leaving the
		// cell backgrounds to show state.
		gridView.setSelector(android.R.color.transparent);
	}

	/**
	 * Returns true for days before the minimum day, the negation of the test that enables a cell
	 * in populateCellView.
	 */
	@Override
	public final boolean isDateBeforeMinimum(int day, int month, int year) {
		tempCalendar.set(Calendar.YEAR, year);
		tempCalendar.set(Calendar.MONTH, month);
		tempCalendar.set(Calendar.DAY_OF_MONTH, day);
		
		return !(DateRangeChecker.isSameDay(tempCalendar.getTime(), minCalendar.getTime(), maxCalendar) ||
				tempCalendar.getTime().getTime() > minCalendar.getTime().getTime());
	}

}
