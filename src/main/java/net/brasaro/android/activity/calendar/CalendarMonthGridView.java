/*
 * A month grid whose header holds a text line with the month and year, plus a month picker button.
 * setMonthFromDate refreshes both header views and stores a month-wide FlexibleDate on the button.
 * Tapping the button tells the inherited listener that this grid's current month was picked.
 */
package net.brasaro.android.activity.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.brasaro.android.R;
import com.solvito.util.FlexibleDate;
import net.brasaro.android.ui.CalendarDatePickerButton;
import net.brasaro.android.utility.UpperCaseUtil;

import unnamed.CalendarFactory;
import unnamed.DateFormatter;
import unnamed.DateFormatterFactory;

public class CalendarMonthGridView extends com.solvito.android.ui.calendar.CalendarMonthGridView<CalendarMonthGridCellView> implements View.OnClickListener {

	private TextView monthHeaderText;
	
	private CalendarDatePickerButton monthPickerButton;
	
	public CalendarMonthGridView(Context context) {
		super(context);
	}
	
	@Override
	protected final Calendar getCalendarInstance() {
		return CalendarFactory.create();
	}
	
	@Override
	protected final void addHeaderView() {
		super.addHeaderView();
		
		// The header view is inflated after the base header and inserted at index 0, so it sits
		// above everything the base class added.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View header = inflater.inflate(R.layout.calendar_month_grid_view_header, this, false);
		
		this.addView(header, 0);
		
		monthHeaderText = (TextView) header.findViewById(R.id.calendar_month_grid_view_header_month);
		
		monthPickerButton = (CalendarDatePickerButton) header.findViewById(R.id.calendar_month_grid_view_header_month_button);
		monthPickerButton.setOnClickListener(this);
	}
	
	public final CalendarDatePickerButton getMonthPickerButton() {
		return monthPickerButton;
	}
	
	@Override
	public void setMonthFromDate(Date date) {
		super.setMonthFromDate(date);
		
		String format = "MMMM yyyy";
		
		// The month and year are formatted in UTC with the "MMMM yyyy" pattern, which yields the
		// full month name followed by the four-digit year.
		String monthAndYear = DateFormatterFactory.createDateFormatterProvider().getFormatter(format).format(date, TimeZone.getTimeZone("UTC"));
		
		monthHeaderText.setText(monthAndYear);
		
		monthPickerButton.setText(UpperCaseUtil.uppercase(DateFormatter.formatMonth(date)));
		// The button carries a month-wide date so that it represents the whole month, not the
		// single day passed in.
		FlexibleDate date2 = new FlexibleDate(date, FlexibleDate.FlexibleWindow.WindowMonth);
		monthPickerButton.setDate(date2);
	}

	@Override
	public void onClick(View v) {
		// listener and currentMonth are inherited; a click from any other view, or with no
		// listener set, is ignored.
		if(v == monthPickerButton && listener != null) {
			listener.onMonthSelected(this, currentMonth);
		}
	}

}
