/*
 * Calendar screen for choosing a departure or return date as a single day, a whole month or
 * anytime. A list of month grids, backed by CalendarMonthAdapter and a CalendarDayStyler holding
 * the selected and preview dates, is paired with today, tomorrow and anytime quick-pick buttons.
 * The buttons sit in the layout or, on large screens, in an inflated menu view. Touches and grid
 * callbacks first set a preview, then commit a selection and scroll the list to it. Once the list
 * reports idle, they call selectDateAndFinish. setupViews must run first, because it creates the
 * styler, adapter, list and buttons.
 */
package net.brasaro.android.activity.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solvito.android.ui.ButtonGroup;
import com.solvito.android.ui.calendar.CalendarMonthGridView;

import java.util.Date;

import net.brasaro.android.R;
import net.brasaro.android.activity.BaseDatePickerActivity;
import net.brasaro.android.api.AnalyticsTracker;
import com.solvito.util.FlexibleDate;
import net.brasaro.android.ui.CalendarDatePickerButton;
import net.brasaro.android.utility.UpperCaseUtil;

import unnamed.ActivityViewHolder;
import unnamed.CalendarDatePickerLayout;
import unnamed.CalendarFactory;
import unnamed.CalendarPickerMenuLayout;
import unnamed.DateRangeChecker;
import unnamed.DensityUtils;
import unnamed.Environment2;
import unnamed.ExperimentRegistry;
import unnamed.MenuBuilder;
import unnamed.ModalExitTransition;
import unnamed.ActivityMenuItemFactory;
import unnamed.TouchUtil;

public class CalendarDatePickerActivity extends BaseDatePickerActivity implements View.OnTouchListener, AbsListView.OnScrollListener, CalendarMonthGridView.Listener<CalendarMonthGridCellView> {
    private CalendarMonthAdapter adapter;
    /**
     * Holds the committed selected date and the secondary preview date; the adapter renders both,
     * and the buttons mirror them.
     */
    private CalendarDayStyler dateState;
    private CalendarDatePickerButton todayButton;
    private CalendarDatePickerButton tomorrowButton;
    private CalendarDatePickerButton anytimeButton;
    private ListView listView;
    /**
     * Set by scrollToDate and cleared the next time the list reports an idle scroll state.
     */
    private boolean scrollPending;
    /**
     * When true, that idle state triggers selectDateAndFinish; the flag is cleared first, so the
     * finish runs once.
     */
    private boolean pendingSelect;

    @Override
    public final void onDateSelected(Object sender, Date selectedDate) {
        // A tapped grid day becomes both the preview and the selection. The list then scrolls to
        // it with select on, which leads to finishing.
        trackCalendarEvent("DepartureDateCalendarDay", "ReturnDateCalendarDay");
        setPreviewDate(new FlexibleDate(selectedDate));
        selectDate(new FlexibleDate(selectedDate));
        scrollToDate(initialDate, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            // Both components are added before super.onCreate, so they are already registered when
            // the base creation runs.
            ExperimentRegistry env = Environment2.getInstance();
            CalendarDatePickerLayout l = new CalendarDatePickerLayout(env);
            int layout = l.getLayoutResId();
            getLifecycleDispatcher().addComponent(new ActivityViewHolder(this, layout));
            getLifecycleDispatcher().addComponent(new ModalExitTransition(this));
            super.onCreate(savedInstanceState);
    }

    @Override
    protected final void setupViews() {
        // The base setup runs first; the leg, initial, reference and end dates used below are
        // inherited fields.
        super.setupViews();

        // The styler is built from the leg and the initial and reference dates, and the adapter
        // reports grid taps back to this activity as its listener.
        dateState = new CalendarDayStyler(datePickerLeg, initialDate, referenceDate);
        adapter = new CalendarMonthAdapter(dateState);
        adapter.setListener(this);
        listView = (ListView) findViewById(android.R.id.list);
        listView.setItemsCanFocus(false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        ViewGroup menuView  = null;

        // On large screens the quick-pick buttons live in a separate menu view, which is later
        // attached to the title menu item; otherwise they come from the activity layout.
        if (DensityUtils.isLargeScreen(this)) {

            ExperimentRegistry env = Environment2.getInstance();
            CalendarPickerMenuLayout l = new CalendarPickerMenuLayout(env);
            int layout = l.getLayoutResId();
            menuView = (ViewGroup) LayoutInflater.from(this).inflate(layout, null);

            todayButton = (CalendarDatePickerButton) menuView
                    .findViewById(R.id.menu_view_date_picker_button_1);
            tomorrowButton = (CalendarDatePickerButton) menuView
                    .findViewById(R.id.menu_view_date_picker_button_2);
            anytimeButton = (CalendarDatePickerButton) menuView
                    .findViewById(R.id.menu_view_date_picker_button_3);
        } else {
            todayButton = (CalendarDatePickerButton) findViewById(R.id.date_picker_button_1);
            tomorrowButton = (CalendarDatePickerButton) findViewById(R.id.date_picker_button_2);
            anytimeButton = (CalendarDatePickerButton) findViewById(R.id.date_picker_button_3);
        }

        // leg 0 picks the departure date, leg 1 the return date
        FlexibleDate today;
        if (datePickerLeg == 0) {
            today = new FlexibleDate(CalendarFactory.today());
        } else {
            today = referenceDate;
        }
        // Tomorrow is one day after the chosen base. For example, on a return leg with a reference
        // of 10 March, the buttons show 10 and 11 March.
        FlexibleDate tomorrow = new FlexibleDate(DateRangeChecker.addDays(today.getDate(), 1));

        todayButton.setOnTouchListener(this);
        todayButton.setDate(today);
        if (datePickerLeg == 0) {
            todayButton.setText(R.string.dateselector_today);
        } else {
            // On the return leg, the same-day button is enabled only while hasReferenceDate is
            // false.
            todayButton.setEnabled(!hasReferenceDate);
            todayButton.setText(R.string.dateselector_sameday);
        }

        tomorrowButton.setOnTouchListener(this);
        tomorrowButton.setDate(tomorrow);
        if (datePickerLeg == 0) {
            tomorrowButton.setText(R.string.dateselector_tomorrow);
        } else {
            // The plus-one-day button also requires tomorrow to be no later than endDate; for
            // example, tomorrow 12 March with endDate 11 March disables it.
            tomorrowButton.setEnabled(!hasReferenceDate && !tomorrow.isAfter(endDate));
            tomorrowButton.setText(R.string.dateselector_plus1day);
        }

        anytimeButton.setOnTouchListener(this);
        anytimeButton.setDate(new FlexibleDate(FlexibleDate.FlexibleWindow.WindowAnytime));

        UpperCaseUtil.uppercaseView(todayButton);
        UpperCaseUtil.uppercaseView(tomorrowButton);
        UpperCaseUtil.uppercaseView(anytimeButton);

        ButtonGroup.group(todayButton, tomorrowButton, anytimeButton);

        int titleStringId = (datePickerLeg == 0) ? R.string.dateselector_title_depart : R.string.dateselector_title_return;

        // Tapping the title item finishes the activity.
        View.OnClickListener titleAction = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        };


        MenuBuilder builder = new MenuBuilder(Environment2.getInstance(), new ActivityMenuItemFactory(this), getLifecycleDispatcher());
        // With a menu view, the title becomes a group item carrying the quick-pick buttons;
        // otherwise it is a plain item.
        if (menuView != null){
            builder.addGroupItem(titleStringId, titleAction, menuView);
        }else {
            builder.addItem(titleStringId, titleAction);
        }

        // Button states are refreshed before the initial scroll, so they reflect the starting
        // date.
        refreshButtonStates();
        boolean dateCurrentIsAnytime = (initialDate.getWindow() == FlexibleDate.FlexibleWindow.WindowAnytime);

        // Departure scrolls to its own date unless that date is anytime. Return scrolls to its own
        // date when one is set, or else to the reference date unless that is anytime too; when
        // both are anytime the list does not move. These scrolls pass select false, so nothing
        // finishes.
        if (datePickerLeg == 0 && !dateCurrentIsAnytime) {
            scrollToDate(initialDate, false);
        } else if (datePickerLeg == 1) {
            boolean opp = referenceDate != null && (referenceDate.getWindow() == FlexibleDate.FlexibleWindow.WindowAnytime);

            if (dateCurrentIsAnytime && !opp) {
                scrollToDate(referenceDate, false);
            } else if (!dateCurrentIsAnytime) {
                scrollToDate(initialDate, false);
            }
        }
    }

    private void selectDate(FlexibleDate date) {
        // Commits the choice: initialDate is overwritten, the styler and list are redrawn, and the
        // buttons' selected states follow.
        initialDate = date;
        dateState.setSelectedDate(date);
        adapter.notifyDataSetChanged();
        refreshButtonStates();
    }

    private void setPreviewDate(FlexibleDate date) {
        // Preview only: sets the secondary date, where null clears it, and leaves the committed
        // selection unchanged.
        dateState.setSecondaryDate(date);
        adapter.notifyDataSetChanged();
        refreshButtonStates();
    }

    private void refreshButtonStates() {
        // Two independent passes follow. Activation mirrors the preview date, and selection
        // mirrors initialDate. In each pass, anytime marks only the anytime button, an exact day
        // marks today or tomorrow when it matches their dates, and a flexible date such as a month
        // marks none.
        FlexibleDate today = null;
        FlexibleDate tomorrow = null;

        // Dates are read from the buttons only when todayButton exists, and the same guard wraps
        // every today and tomorrow update below.
        if (todayButton != null) {
            today = todayButton.getDate();
            tomorrow = tomorrowButton.getDate();
        }

        FlexibleDate secondaryDate = dateState.getSecondaryDate();
        if (secondaryDate != null && secondaryDate.getWindow() == FlexibleDate.FlexibleWindow.WindowAnytime) {
            if (todayButton != null) {
                todayButton.setActivated(false);
                tomorrowButton.setActivated(false);
            }
            anytimeButton.setActivated(true);
        } else if (secondaryDate != null && !dateState.isSecondaryDateFlexible()) {
            if (todayButton != null) {
                todayButton.setActivated(secondaryDate.matches(today));
                tomorrowButton.setActivated(secondaryDate.matches(tomorrow));
            }
            anytimeButton.setActivated(false);
        } else {
            if (todayButton != null) {
                todayButton.setActivated(false);
                tomorrowButton.setActivated(false);
            }
            anytimeButton.setActivated(false);
        }

        if (initialDate.getWindow() == FlexibleDate.FlexibleWindow.WindowAnytime) {
            if (todayButton != null) {
                todayButton.setSelectedDate(false);
                tomorrowButton.setSelectedDate(false);
            }
            anytimeButton.setSelectedDate(true);
        } else if (!dateState.isSelectedDateFlexible()) {
            if (todayButton != null) {
                todayButton.setSelectedDate(initialDate.matches(today));
                tomorrowButton.setSelectedDate(initialDate.matches(tomorrow));
            }
            anytimeButton.setSelectedDate(false);
        } else {
            if (todayButton != null) {
                todayButton.setSelectedDate(false);
                tomorrowButton.setSelectedDate(false);
            }
            anytimeButton.setSelectedDate(false);
        }
    }

    private void scrollToDate(FlexibleDate date, boolean select) {
        // The flags are set before the lookup, so they stay pending even when the adapter returns
        // a negative index. The next idle scroll state then acts on them.
        pendingSelect = select;
        scrollPending = true;

        final int dateIndex = adapter.indexOfDate(date);

        if (dateIndex >= 0) {
            listView.setSelection(dateIndex);
            // Idle is reported directly after the jump, so a request with select on finishes
            // without waiting for a scroll callback.
            onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    private void trackCalendarEvent(String eventIfDepart, String eventIfReturn) {
        // Uses the departure event name on leg 0 and the return name on any other leg.
        if (datePickerLeg == 0) {
            AnalyticsTracker.track(eventIfDepart);
        } else {
            AnalyticsTracker.track(eventIfReturn);
        }
    }

    @Override
    public final void onMonthSelected(CalendarMonthGridView monthGridView, Date selectedDate) {
        // Like a day tap, except that the preview and the selection carry a whole-month window.
        trackCalendarEvent("DepartureDateCalendarMonth", "ReturnDateCalendarMonth");
        setPreviewDate(new FlexibleDate(selectedDate, FlexibleDate.FlexibleWindow.WindowMonth));
        selectDate(new FlexibleDate(selectedDate, FlexibleDate.FlexibleWindow.WindowMonth));
        scrollToDate(initialDate, true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only quick-pick buttons and grid cells are handled; returning false lets other views
        // process their own touches.
        if (!(view instanceof CalendarDatePickerButton || view instanceof CalendarMonthGridCellView)) {
            return false;
        }

        FlexibleDate date;
        boolean isDateButton;

        if (view instanceof CalendarDatePickerButton) {
            date = ((CalendarDatePickerButton) view).getDate();
            isDateButton = true;
        } else {
            date = ((CalendarMonthGridCellView) view).getDate();
            isDateButton = false;
        }

        switch (event.getAction()) {
            // On press, show a preview; a button other than anytime also scrolls the list to its
            // date without selecting it.
            case MotionEvent.ACTION_DOWN:
                setPreviewDate(date);

                if (!date.isAnytime() && isDateButton) {
                    scrollToDate(date, false);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                setPreviewDate(null);
                break;

            case MotionEvent.ACTION_MOVE:
                // Dragging off the view clears the preview and consumes the event; moves inside
                // the view return false so the view still receives them.
                if (!TouchUtil.isWithinView(this, event, view)) {
                    setPreviewDate(null);
                    break;
                }
                return false;

            case MotionEvent.ACTION_UP:
                // Releasing outside the view commits nothing.
                if (!TouchUtil.isWithinView(this, event, view)) {
                    break;
                }
                selectDate(date);

                // Anytime finishes directly. Any other date scrolls to the new selection with
                // select on, which finishes once the list is idle.
                if (date.getWindow() == FlexibleDate.FlexibleWindow.WindowAnytime) {
                    trackCalendarEvent("DepartureDateCalendarAny", "ReturnDateCalendarAny");
                    selectDateAndFinish(300);
                } else {
                    // Only the today and tomorrow buttons count as quick picks for tracking; grid
                    // cells reaching this point are not tracked.
                    if (view == todayButton || view == tomorrowButton) {
                        trackCalendarEvent("DepartureDateCalendarQuickPick", "ReturnDateCalendarQuickPick");
                    }
                    scrollToDate(initialDate, true);
                }
                break;
        }

        return true;
    }

    /**
     * Scroll positions are unused; only scroll state changes matter.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only on a scroll that scrollToDate requested, and only once the list is idle. Both
        // flags are cleared before finishing, so each request finishes at most once.
        if (scrollPending && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrollPending = false;
            if (pendingSelect) {
                pendingSelect = false;
                selectDateAndFinish(300);
            }
        }
    }
}
