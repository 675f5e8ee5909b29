/*
 * A two-wheel date picker: one wheel lists months counted from the current month, the other lists
 * the days of the chosen month, and each wheel can start with an "any" row. The wheel callbacks
 * and the four arrow views run the same steps: move a wheel, copy the month and year from the
 * month wheel into the day adapter, clamp the day wheel to the new item count, then call
 * updateDate. updateDate rebuilds the stored Date from the wheels and enables or disables the
 * arrows. setDate works the other way, turning a Date into wheel positions. The saved state keeps
 * a timestamp plus the two any-flags, and restoring replays setDate. Both adapters read the
 * picker's flexibility flags on every call, so the mapping from index to value follows those flags
 * as soon as they change.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.WheelView;

import net.brasaro.android.R;

import unnamed.CalendarFactory;
import unnamed.DateFormatter;
import unnamed.DayMonthPickerLayout;
import unnamed.Environment2;
import unnamed.NumericRangeAdapter;

public class DayMonthPicker extends LinearLayout {
    /**
     * When true, day item 0 is the "any" row and each real day sits at the index equal to its day
     * number.
     */
    boolean canDayBeFlexible = true;
    WheelView dayWheel;
    WheelView monthYearWheel;
    DayAdapter dayAdapter;
    MonthYearAdapter monthYearAdapter;

    private View dayUpArrow;
    private View dayDownArrow;

    private View monthYearUpArrow;
    private View monthYearDownArrow;

    /**
     * When true, month item 0 is the "any" row, real months start at index 1, and the wheel has 14
     * items instead of 13.
     */
    private boolean canMonthBeFlexible = true;

    /**
     * These labels are read each time an "any" row view is built, so a change shows on rows drawn
     * after it.
     */
    private String anyDayText = "Any";
    private String anyMonthText = "Any";

    /**
     * Stays null until setDate or updateDate runs.
     */
    private Date date;

    private boolean pendingRestore = false;

    public DayMonthPicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    public DayMonthPicker(final Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The layout resource comes from DayMonthPickerLayout. It is inflated without a parent and
     * then added at full width.
     */
    private void initViews(final Context context) {

        DayMonthPickerLayout pickerLayout = new DayMonthPickerLayout(Environment2.getInstance());
        int layoutId  = pickerLayout.getLayoutResId();
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final kankan.wheel.widget.b dayScrollListener = new kankan.wheel.widget.b() {
            @Override
            public void a(WheelView dateWheel) {
                updateDate();
            }
        };

        // Copies the month and year into the day adapter before clamping, because the day item
        // count depends on the month.
        final kankan.wheel.widget.b monthYearScrollListener = new kankan.wheel.widget.b() {
            public void a(final WheelView monthWheel) {
                dayWheel.a(true);
                monthYearWheel.a(true);

                dayAdapter.setMonthYear(monthYearAdapter.getMonth(monthYearWheel), monthYearAdapter.getYear(monthYearWheel));
                // With a flexible day and the any-month row selected, the day wheel is left with
                // only its "any" row.
                dayAdapter.setDaysHidden(canDayBeFlexible && (monthYearAdapter.getMonth(monthYearWheel) == -1));

                final int maxDayIndex = dayAdapter.getItemsCount() - 1;

                // Example: the wheel is at index 31 (day 31, flexible) and the month changes to a
                // 30-day month. The count becomes 31 and the last index 30, so the wheel moves to
                // 30.
                if (dayWheel.d() > maxDayIndex) {
                    dayWheel.setCurrentItem(maxDayIndex);
                }

                updateDate();
            };
        };

        Calendar calendar = CalendarFactory.create();
        // The day adapter's initial range is taken from the month the picker is created in.
        int maxDayValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        dayWheel = (WheelView) findViewById(R.id.day_wheel);

        dayWheel.setCurrentItem(0);
        dayWheel.a(dayScrollListener);
        dayWheel.setCyclic(false);

        int count;
        // 13 months from the current one, plus one more for the "any" row.
        if (canMonthBeFlexible) {
            count = 13 + 1;
        } else {
            count = 13;
        }

        monthYearAdapter = new MonthYearAdapter(context, 0, count);
        monthYearAdapter.setItemResource(R.layout.date_picker_month_year_item_new);

        monthYearWheel = (WheelView) findViewById(R.id.month_year_wheel);

        monthYearWheel.setViewAdapter(monthYearAdapter);

        monthYearWheel.setCurrentItem(0);
        monthYearWheel.setVisibleItems(3);

        monthYearWheel.a(monthYearScrollListener);
        monthYearWheel.setCyclic(false);

        // Created after the month wheel has an adapter and a position, so the setMonthYear call
        // below can read the month and year from it.
        dayAdapter = new DayAdapter(context, 1, maxDayValue);
        dayAdapter.setItemResource(R.layout.date_picker_day_item_new);
        dayWheel.setViewAdapter(dayAdapter);

        monthYearWheel.setVisibleItems(3);

        // If the month wheel is on the "any" row, both getMonth and getYear return -1, and the
        // next line hides the days.
        dayAdapter.setMonthYear(monthYearAdapter.getMonth(monthYearWheel), monthYearAdapter.getYear(monthYearWheel));
        dayAdapter.setDaysHidden(monthYearAdapter.getMonth(monthYearWheel) == -1 ? true : false);

        // Use a transparent drawable for all wheel decorations.

        dayWheel.setBackgroundDrawable(R.drawable.transparent_background);
        dayWheel.setCenterDrawable(R.drawable.transparent_background);
        dayWheel.setTopShadow(R.drawable.transparent_background);
        dayWheel.setBottomShadow(R.drawable.transparent_background);
        dayWheel.setSeparatorDrawable(R.drawable.transparent_background);

        monthYearWheel.setBackgroundDrawable(R.drawable.transparent_background);
        monthYearWheel.setCenterDrawable(R.drawable.transparent_background);
        monthYearWheel.setTopShadow(R.drawable.transparent_background);
        monthYearWheel.setBottomShadow(R.drawable.transparent_background);
        monthYearWheel.setSeparatorDrawable(R.drawable.transparent_background);

        dayUpArrow = (View) findViewById(R.id.day_picker_arrow_up);
        dayDownArrow = (View) findViewById(R.id.day_picker_arrow_down);

        monthYearUpArrow = (View) findViewById(R.id.month_year_picker_arrow_up);
        monthYearDownArrow = (View) findViewById(R.id.month_year_picker_arrow_down);

        // Each arrow is optional in the inflated layout and gets a listener only if it is found.
        if (dayUpArrow != null) {
            dayUpArrow.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    int dayIndex = dayWheel.d();
                    // Stops at index 0, so repeated taps never go below the first item.
                    if (dayIndex > 0) {
                        dayWheel.setCurrentItem(--dayIndex);
                        updateDate();
                    }
                }
            });
        }
        if (dayDownArrow != null) {
            dayDownArrow.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    int dayIndex = dayWheel.d();
                    // Bounded by the day adapter's current count, which changes with the month.
                    if (dayIndex < dayAdapter.getItemsCount() - 1) {
                        dayWheel.setCurrentItem(++dayIndex);
                        updateDate();
                    }
                }
            });
        }

        // The month arrows repeat the month-wheel callback's steps after moving one item.
        if (monthYearUpArrow != null) {
            monthYearUpArrow.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    int monthYearIndex = monthYearWheel.d();
                    if (monthYearIndex > 0) {
                        monthYearWheel.setCurrentItem(--monthYearIndex);

                        dayWheel.a(true);
                        monthYearWheel.a(true);

                        dayAdapter.setMonthYear(monthYearAdapter.getMonth(monthYearWheel), monthYearAdapter.getYear(monthYearWheel));
                        dayAdapter.setDaysHidden(canDayBeFlexible && (monthYearAdapter.getMonth(monthYearWheel) == -1));

                        final int maxDayIndex = dayAdapter.getItemsCount() - 1;

                        if (dayWheel.d() > maxDayIndex) {
                            dayWheel.setCurrentItem(maxDayIndex);
                        }

                        updateDate();
                    }
                }
            });
        }
        if (monthYearDownArrow != null) {
            monthYearDownArrow.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    int monthYearIndex = monthYearWheel.d();
                    if (monthYearIndex < monthYearAdapter.getItemsCount() - 1) {
                        monthYearWheel.setCurrentItem(++monthYearIndex);

                        dayWheel.a(true);
                        monthYearWheel.a(true);

                        dayAdapter.setMonthYear(monthYearAdapter.getMonth(monthYearWheel), monthYearAdapter.getYear(monthYearWheel));
                        dayAdapter.setDaysHidden(canDayBeFlexible && (monthYearAdapter.getMonth(monthYearWheel) == -1));

                        final int maxDayIndex = dayAdapter.getItemsCount() - 1;

                        if (dayWheel.d() > maxDayIndex) {
                            dayWheel.setCurrentItem(maxDayIndex);
                        }

                        updateDate();
                    }
                }
            });
        }
    }

    /**
     * Returns the stored Date without reading the wheels again.
     */
    public final Date getDate() {
        return date;
    }

    /**
     * anyDay and anyMonth select the "any" rows only when the matching flexibility flag is set;
     * otherwise the date's own day or month is used.
     */
    public void setDate(final Date dateValue, final boolean anyDay, final boolean anyMonth) {
        date = dateValue;

        final Calendar myCalendar = CalendarFactory.create();
        myCalendar.setTime(dateValue);

        final Calendar current = CalendarFactory.create();

        if(anyMonth && canMonthBeFlexible) {
            monthYearWheel.setCurrentItem(0);
        } else {
            // The month position is the number of months from the current month. Example: the
            // current month is November (10) and the date is in February (1) of the next year.
            // That gives 12 + (1 - 10) = 3, or item 4 with the "any" row.
            int movePosition = (myCalendar.get(Calendar.YEAR) - current.get(Calendar.YEAR)) * 12;
            movePosition += (myCalendar.get(Calendar.MONTH) - current.get(Calendar.MONTH));

            monthYearWheel.setCurrentItem((canMonthBeFlexible) ? movePosition + 1 : movePosition);
        }

        // The day adapter is fed from the date itself, so the day count matches the date's month
        // even when the month wheel shows "any".
        dayAdapter.setMonthYear(myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.YEAR));
        dayAdapter.setDaysHidden(canDayBeFlexible && (monthYearAdapter.getMonth(monthYearWheel) == -1));

        if(anyDay && canDayBeFlexible) {
            dayWheel.setCurrentItem(0);
        } else {
            // With a flexible day, day 15 maps to index 15 because row 0 is "any"; without it, day
            // 15 maps to index 14. Either index is capped at the last item.
            dayWheel.setCurrentItem(Math.min((canDayBeFlexible) ? myCalendar.get(Calendar.DAY_OF_MONTH) : myCalendar.get(Calendar.DAY_OF_MONTH) - 1, dayAdapter.getItemsCount() - 1));
        }
    }

    public void setCanDayBeFlexible(boolean canDayBeFlexible) {
        this.canDayBeFlexible = canDayBeFlexible;
    }

    /**
     * getDay returns -1 only for the "any" row.
     */
    public final boolean isAnyDaySelected() {
        return dayAdapter.getDay(dayWheel) == -1;
    }

    public void setCanMonthBeFlexible(boolean canMonthBeFlexible) {
        this.canMonthBeFlexible = canMonthBeFlexible;
    }

    public final boolean isAnyMonthSelected() {
        return monthYearAdapter.getMonth(monthYearWheel) == -1;
    }

    public void setAnyDayText(String text) {
        this.anyDayText = text;
    }

    public void setAnyMonthText(String text) {
        this.anyMonthText = text;
    }

    /**
     * Rebuilds the date from the wheels. An "any" month or year falls back to the current month
     * and year, and an "any" day becomes day 1.
     */
    public final void updateDate() {
        int month = -1;
        int year = -1;
        int day = -1;

        dayWheel.a(true);

        month = monthYearAdapter.getMonth(monthYearWheel);
        year = monthYearAdapter.getYear(monthYearWheel);
        day = dayAdapter.getDay(dayWheel);

        final Calendar newCalendarDateTime = CalendarFactory.create();
        // The day is set to 1 before the month and year. Otherwise a current day such as 31,
        // combined with a shorter target month, would roll the lenient Calendar into the following
        // month.
        newCalendarDateTime.set(Calendar.DAY_OF_MONTH, 1);

        final Calendar current = CalendarFactory.create();

        if(month != -1) {
            newCalendarDateTime.set(Calendar.MONTH, month);
        } else {
            newCalendarDateTime.set(Calendar.MONTH, current.get(Calendar.MONTH));
        }

        if (year != -1) {
            newCalendarDateTime.set(Calendar.YEAR, year);
        } else {
            newCalendarDateTime.set(Calendar.YEAR, current.get(Calendar.YEAR));
        }

        // Computed after the month and year are set, so it reflects the selected month.
        int maxDayOfMonth = newCalendarDateTime.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Example: day 31 with a 30-day month gives 30.
        if (day > maxDayOfMonth)
            day = maxDayOfMonth;

        if (day != -1) {
            newCalendarDateTime.set(Calendar.DAY_OF_MONTH, day);
        } else {
            newCalendarDateTime.set(Calendar.DAY_OF_MONTH, 1);
        }

        date = newCalendarDateTime.getTime();

        // Each arrow is disabled at its wheel's end, which matches the bounds checked in the click
        // handlers.
        if(dayUpArrow != null) {
            dayUpArrow.setEnabled(dayWheel.d() != 0);
        }
        if(dayDownArrow != null) {
            dayDownArrow.setEnabled(dayWheel.d() != dayAdapter.getItemsCount() - 1);
        }

        if(monthYearUpArrow != null) {
            monthYearUpArrow.setEnabled(monthYearWheel.d() != 0);
        }
        if(monthYearDownArrow != null) {
            monthYearDownArrow.setEnabled(monthYearWheel.d() != monthYearAdapter.getItemsCount() - 1);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only the timestamp and the two "any" flags are saved. The wheel positions are rebuilt
        // from them.
        ss.timestamp = date.getTime();
        ss.anyDaySelected = dayAdapter.getDay(dayWheel) == -1;
        ss.anyMonthSelected = monthYearAdapter.getMonth(monthYearWheel) == -1;

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // setDate measures month positions from the month current at restore time, so the month
        // wheel index can differ from the one that was saved.
        setDate(new Date(ss.timestamp), ss.anyDaySelected, ss.anyMonthSelected);
    }

    /**
     * Item 0 is "any" when the month is flexible. Every other item is an offset in months from the
     * current month.
     */
    final class MonthYearAdapter extends NumericRangeAdapter {
        private Calendar tempCalendar = CalendarFactory.create();

        public MonthYearAdapter(final Context context, final int minValue, final int itemCount) {
            super(context, 0, itemCount);
        }

        /**
         * Returns a 0-based Calendar month. Example: flexible, index 3, and the current month is
         * November. The offset is 2, giving January (0), and getYear then returns the next year.
         */
        public final int getMonth(final WheelView monthWheel) {
            int month = -1;
            if(canMonthBeFlexible && monthWheel.d() == 0) {
                month = -1;
            } else {
                int monthWheelIndex = monthWheel.d();
                int monthMovement = (canMonthBeFlexible) ? monthWheelIndex - 1 : monthWheelIndex;
                // A fresh calendar each call means the offset is added to now, never to a previous
                // result.
                tempCalendar = CalendarFactory.create();
                tempCalendar.add(Calendar.MONTH, monthMovement);
                month = tempCalendar.get(Calendar.MONTH);
            }
            return month;
        }

        public final int getYear(final WheelView monthWheel) {
            int year = -1;
            if(canMonthBeFlexible && monthWheel.d() == 0) {
                year = -1;
            } else {
                int monthWheelIndex = monthWheel.d();
                int monthMovement = (canMonthBeFlexible) ? monthWheelIndex - 1 : monthWheelIndex;
                tempCalendar = CalendarFactory.create();
                tempCalendar.add(Calendar.MONTH, monthMovement);
                year = tempCalendar.get(Calendar.YEAR);
            }

            return year;
        }

        @Override
        public final int getItemsCount() {
            // A fixed count of 13 month rows, plus the "any" row when flexible.
            return (canMonthBeFlexible) ? 14 : 13;
        }

        @Override
        public final View getItemView(final int index, final View convertView, final ViewGroup parent) {
            final View view = super.getItemView(index, convertView, parent);
            TextView monthYearText = (TextView) view.findViewById(R.id.month_year_text);
            TextView anyText = (TextView) view.findViewById(R.id.any_text);

            // The row at the wheel's reported position is drawn black and the rest light grey,
            // judged when the view is built.
            if(canMonthBeFlexible && index == 0) {
                monthYearText.setVisibility(View.GONE);
                anyText.setVisibility(View.VISIBLE);
                anyText.setText(anyMonthText);
                anyText.setTextColor(context.getResources().getColor(index == monthYearWheel.d() ? android.R.color.black : R.color.palette_text_light_grey));
            } else {
                int movePosition = (canMonthBeFlexible) ? index - 1 : index;
                tempCalendar = CalendarFactory.create();
                tempCalendar.add(Calendar.MONTH, movePosition);

                monthYearText.setVisibility(View.VISIBLE);
                // Shows the formatted month name, a space and the four-digit year.
                monthYearText.setText(DateFormatter.formatMonth(tempCalendar.getTime()) + " " + String.format("%d", tempCalendar.get(Calendar.YEAR)));
                anyText.setVisibility(View.GONE);
                monthYearText.setTextColor(context.getResources().getColor(index == monthYearWheel.d() ? android.R.color.black : R.color.palette_text_light_grey));
            }

            return view;
        }
    }

    /**
     * Keeps a calendar set to the chosen month. That calendar drives both the item count and the
     * weekday shown on each row.
     */
    final class DayAdapter extends NumericRangeAdapter {
        private boolean daysHidden = false;
        private Calendar calendar = CalendarFactory.create();

        public DayAdapter(final Context context, final int minValue, final int itemCount) {
            super(context, 1, itemCount);
        }

        /**
         * Example: flexible, index 0 gives -1 and index 5 gives 5 + 1 - 1 = 5. Not flexible, index
         * 4 gives 5.
         */
        public final int getDay(final WheelView dayWheel) {
            int day = -1;
            if(canDayBeFlexible && dayWheel.d() == 0) {
                day = -1;
            } else {
                day = dayWheel.d() + 1;

                if(canDayBeFlexible) {
                    day--;
                }
            }
            return day;
        }

        public final void setMonthYear(final int month, final int year) {
            // The day is reset first so a day left over from getItemView cannot carry a lenient
            // Calendar past a shorter month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
        }

        public final void setDaysHidden(final boolean hidden) {
            daysHidden = hidden;
        }

        @Override
        public final int getItemsCount() {
            int flexibleDateOffset = (canDayBeFlexible) ? 1 : 0;
            // Example: a flexible day with a 28-day month gives 29 items. With the days hidden it
            // gives 1 (only "any"), or 0 when not flexible.
            return flexibleDateOffset + (!daysHidden ? calendar.getActualMaximum(Calendar.DAY_OF_MONTH) : 0);
        }

        @Override
        public final View getItemView(final int index, final View convertView, final ViewGroup parent) {
            final View view = super.getItemView(index, convertView, parent);
            TextView dayText = (TextView) view.findViewById(R.id.date_picker_day_text);
            TextView anyText = (TextView) view.findViewById(R.id.any_text);

            if(canDayBeFlexible && index == 0) {
                dayText.setVisibility(View.GONE);
                anyText.setVisibility(View.VISIBLE);
                anyText.setText(anyDayText);
                anyText.setTextColor(context.getResources().getColor(index == dayWheel.d() ? android.R.color.black : R.color.palette_text_light_grey));
            } else {
                // Example: flexible, index 5 shows day 5; not flexible, index 5 shows day 6.
                final int dayIndex = index + 1;
                final int actualDayIndex = (canDayBeFlexible) ? dayIndex - 1 : dayIndex;

                // This changes the shared calendar's day, which is why setMonthYear resets the day
                // before changing the month.
                calendar.set(Calendar.DAY_OF_MONTH, actualDayIndex);
                String dayOfWeekName = DateFormatter.formatDayOfWeek(calendar.getTime());
                // Single-digit days get a leading zero, for example 7 becomes "07".
                String dayMonthName = (actualDayIndex < 10 ? "0" : "") + Integer.toString(actualDayIndex);

                dayText.setVisibility(View.VISIBLE);
                dayText.setText(dayOfWeekName + " " + dayMonthName);
                dayText.setText(dayOfWeekName + " " + dayMonthName);
                anyText.setVisibility(View.GONE);
                dayText.setTextColor(context.getResources().getColor(index == dayWheel.d() ? android.R.color.black : R.color.palette_text_light_grey));
            }

            return view;
        }
    }

    /**
     * Parcel layout: a long timestamp, then two ints for the any-day and any-month flags. The
     * Parcel constructor must read them in the same order that writeToParcel writes them.
     */
    public static class SavedState extends BaseSavedState {
        long timestamp;
        boolean anyDaySelected;
        boolean anyMonthSelected;

        SavedState(final Parcelable superState) {
            super(superState);
        }

        SavedState(final Parcel in) {
            super(in);
            timestamp = in.readLong();
            // Any positive int reads as true, and writeToParcel writes only 1 or 0.
            anyDaySelected = in.readInt() > 0;
            anyMonthSelected = in.readInt() > 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(timestamp);
            dest.writeInt(anyDaySelected ? 1 : 0);
            dest.writeInt(anyMonthSelected ? 1 : 0);
        }

        /**
         * Android uses this to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator CREATOR
                = new Parcelable.Creator() {
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
    }
}
