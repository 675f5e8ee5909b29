/*
 * Date picker for one leg, with a day/month spinner and three quick-pick buttons: a first day, the
 * day after it, and anytime. setupViews seeds the spinner from initialDate, takes the buttons from
 * an inflated menu layout on large screens or from the activity layout otherwise, and installs a
 * cancel/done menu item. Quick picks and Done both write initialDate and call selectDateAndFinish;
 * Done first checks isInitialDateValid and shows an out-of-range dialog when that check fails. The
 * remaining callbacks toggle spinner flexibility and the anytime button's container.
 */
package net.brasaro.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

import com.solvito.android.ui.ButtonGroup;

import net.brasaro.android.R;
import net.brasaro.android.api.AnalyticsTracker;
import com.solvito.util.FlexibleDate;
import net.brasaro.android.ui.CalendarDatePickerButton;
import net.brasaro.android.ui.DayMonthPicker;
import net.brasaro.android.utility.UpperCaseUtil;

import unnamed.ActivityViewHolder;
import unnamed.CalendarFactory;
import unnamed.DatePickerCallbacks;
import unnamed.DatePickerSpinnerLayout;
import unnamed.DateRangeChecker;
import unnamed.DensityUtils;
import unnamed.Environment2;
import unnamed.LoadingTracker;
import unnamed.MenuBuilder;
import unnamed.ModalExitTransition;
import unnamed.SearchComponentBuilder;
import unnamed.ActivityMenuItemFactory;
import unnamed.SpinnerDatePickerMenuLayout;

public class SpinnerDatePickerActivity extends BaseDatePickerActivity implements
        View.OnClickListener, DatePickerCallbacks {
    /**
     * Package-private; set in setupViews and read later by the Done listener.
     */
    DayMonthPicker dayMonthPicker;
    /**
     * Built in onCreate and started and stopped around the button lookup in setupViews.
     */
    private LoadingTracker loadingTracker;
    /**
     * Inflated only on large screens and null otherwise; setupViews uses that to choose between
     * the group and the plain menu item.
     */
    private ViewGroup customDialogView;

    /**
     * Request id passed to showDialog and matched in onCreateDialog.
     */
    private static final int DIALOG_DATE_OUT_OF_RANGE = 2342;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DatePickerSpinnerLayout contentView = new DatePickerSpinnerLayout(Environment2.getInstance());

        // Added before super.onCreate so the layout and exit transition are registered when the
        // dispatcher runs create.
        getLifecycleDispatcher().addEntry(new ActivityViewHolder(this, contentView.getLayoutResId()));
        getLifecycleDispatcher().addEntry(new ModalExitTransition(this));

        loadingTracker = SearchComponentBuilder.getInstance().build(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        dayMonthPicker = (DayMonthPicker) findViewById(R.id.date_picker_spinner_picker);
        dayMonthPicker.setAnyDayText(getString(R.string.dateselector_anyday));
        dayMonthPicker.setAnyMonthText(getString(R.string.dateselector_anymonth));

        loadingTracker.start();

        // WindowMonth allows a flexible month, WindowAnytime allows a flexible day, and WindowDay
        // allows neither.
        boolean canMonthBeFlexible = initialDate.getWindow() == FlexibleDate.FlexibleWindow.WindowMonth;
        boolean canDayBeFlexible = initialDate.getWindow() == FlexibleDate.FlexibleWindow.WindowAnytime;

        dayMonthPicker.setDate(initialDate.getDate(), canMonthBeFlexible, canDayBeFlexible);

        // Initialise buttons
        CalendarDatePickerButton today, tomorrow, anytime;

        if (DensityUtils.isLargeScreen(this)) {
            SpinnerDatePickerMenuLayout dialogLayout = new SpinnerDatePickerMenuLayout(
                    Environment2.getInstance());

            // Inflated without a parent because it is handed to the menu builder as the options
            // view rather than attached here.
            customDialogView = (ViewGroup) LayoutInflater.from(this).inflate
                    (dialogLayout.getLayoutResId(), null);

            today = (CalendarDatePickerButton) customDialogView
                    .findViewById(R.id.menu_view_date_picker_button_1);
            tomorrow = (CalendarDatePickerButton) customDialogView
                    .findViewById(R.id.menu_view_date_picker_button_2);
            anytime = (CalendarDatePickerButton) customDialogView
                    .findViewById(R.id.menu_view_date_picker_button_3);
        } else {
            today = (CalendarDatePickerButton) findViewById(R.id.date_picker_button_1);
            tomorrow = (CalendarDatePickerButton) findViewById(R.id.date_picker_button_2);
            anytime = (CalendarDatePickerButton) findViewById(R.id.date_picker_button_3);
        }
        loadingTracker.stop();

        FlexibleDate todayDate;
        // Leg 0 starts from today; any other leg starts from referenceDate, so a reference of the
        // 10th gives buttons for the 10th and the 11th.
        if (datePickerLeg == 0) {
            todayDate = new FlexibleDate(CalendarFactory.today());
        } else {
            todayDate = referenceDate;
        }
        final FlexibleDate tomorrowDate = new FlexibleDate(
                DateRangeChecker.addDays(todayDate.getDate(), 1));

        today.setOnClickListener(this);
        today.setDate(todayDate);
        if (datePickerLeg == 0) {
            today.setText(R.string.dateselector_today);
        } else {
            // On a non-zero leg the same-day button is disabled whenever a reference date is set.
            today.setEnabled(!hasReferenceDate);
            today.setText(R.string.dateselector_sameday);
        }

        tomorrow.setOnClickListener(this);
        tomorrow.setDate(tomorrowDate);
        if (datePickerLeg == 0) {
            tomorrow.setText(R.string.dateselector_tomorrow);
        } else {
            // The plus-one-day button also needs tomorrowDate not after endDate: with endDate the
            // 11th and tomorrowDate the 12th it is disabled.
            tomorrow.setEnabled(!hasReferenceDate && !tomorrowDate.isAfter(endDate));
            tomorrow.setText(R.string.dateselector_plus1day);
        }

        anytime.setOnClickListener(this);
        // Carries a date with no fixed day; onClick recognises it by comparing with
        // FlexibleDate.ANYTIME.
        anytime.setDate(new FlexibleDate(FlexibleDate.FlexibleWindow.WindowAnytime));

        UpperCaseUtil.uppercaseView(today);
        UpperCaseUtil.uppercaseView(tomorrow);
        UpperCaseUtil.uppercaseView(anytime);

        ButtonGroup.group(today, tomorrow, anytime);

        // Captured as final for the menu below; null on small screens, which selects addDualItem.
        final ViewGroup optionsView = customDialogView;
        final int menuTitle = (datePickerLeg == 0 ? R.string.dateselector_title_depart
                : R.string.dateselector_title_return);

        // Cancel closes without a selection and records which leg was cancelled.
        final View.OnClickListener leftItem = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (datePickerLeg == 0) {
                    AnalyticsTracker.trackEvent("DepartDatePickerCancelled");
                } else {
                    AnalyticsTracker.trackEvent("ReturnDatePickerCancelled");
                }
            }
        };

        final View.OnClickListener rightItem = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePickerLeg == 0) {
                    AnalyticsTracker.trackEvent("DepartDatePickerDone");
                } else {
                    AnalyticsTracker.trackEvent("ReturnDatePickerDone");
                }

                Date selectedDate = dayMonthPicker.getDate();
                // Both any-day and any-month give WindowAnytime; any-day with a chosen month gives
                // WindowMonth; every other case keeps WindowDay.
                FlexibleDate.FlexibleWindow window = FlexibleDate.FlexibleWindow.WindowDay;

                if (dayMonthPicker.isAnyDaySelected() && dayMonthPicker.isAnyMonthSelected()) {
                    window = FlexibleDate.FlexibleWindow.WindowAnytime;
                } else if (dayMonthPicker.isAnyDaySelected()) {
                    window = FlexibleDate.FlexibleWindow.WindowMonth;
                } else if (dayMonthPicker.isAnyMonthSelected()) {
                    window = FlexibleDate.FlexibleWindow.WindowDay;
                }

                // Overwritten before validation, so onCreateDialog reads the rejected date when
                // picking its message.
                initialDate = new FlexibleDate(selectedDate, window);
                if (isInitialDateValid()) {
                    selectDateAndFinish(0);
                } else {
                    // The picker stays open after the dialog so another date can be chosen.
                    showDialog(DIALOG_DATE_OUT_OF_RANGE);
                }
            }
        };

        MenuBuilder menuBuilder = new MenuBuilder(Environment2.getInstance(), new ActivityMenuItemFactory(this),
                getLifecycleDispatcher());
        if (optionsView != null) {
            menuBuilder.addDualGroupItem(menuTitle, leftItem, rightItem, optionsView);
        } else {
            menuBuilder.addDualItem(menuTitle, leftItem, rightItem);
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog;

        switch (id) {
            case DIALOG_DATE_OUT_OF_RANGE:
                int message;
                // A date before startDate gets the datebeforecurrent message, any other invalid
                // date the datepastthirteenmonths message, each in the variant for the current
                // leg.
                if (initialDate.getDate().before(startDate)) {
                    message = datePickerLeg == 0 ? R.string.dateselector_depart_datebeforecurrent_message : R.string.dateselector_return_datebeforecurrent_message;
                } else {
                    message = datePickerLeg == 0 ? R.string.dateselector_depart_datepastthirteenmonths_message : R.string.dateselector_return_datepastthirteenmonths_message;
                }

                // The OK button has no listener, so tapping it only dismisses the dialog.
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.dateselector_dateoutofrange_title)
                        .setMessage(message)
                        .setPositiveButton(R.string.dateselector_dateoutofrange_ok, null)
                        .create();
                break;

            default:
                // Ids not handled here go to the superclass.
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    public void onClick(View v) {

        if (datePickerLeg == 0) {
            AnalyticsTracker.trackEvent("DepartDateQuickPick");
        } else {
            AnalyticsTracker.trackEvent("ReturnDateQuickPick");
        }

        // setupViews sets this listener on the three quick-pick buttons; the anytime one gets a
        // fresh WindowAnytime date, the others hand over their own date.
        if (((CalendarDatePickerButton) v).getDate().equals(
                FlexibleDate.ANYTIME)) {
            initialDate = new FlexibleDate(
                    FlexibleDate.FlexibleWindow.WindowAnytime);
            selectDateAndFinish(0);
        } else {
            initialDate = ((CalendarDatePickerButton) v).getDate();
            selectDateAndFinish(0);
        }
    }

    /**
     * Each flexibility callback ignores id and finds the picker again by its view id rather than
     * using the dayMonthPicker field.
     */
    @Override
    public final void disableDayFlexibility(int id) {
        ((DayMonthPicker) findViewById(R.id.date_picker_spinner_picker)).setCanDayBeFlexible(false);
    }

    @Override
    public final void disableMonthFlexibility(int id) {
        ((DayMonthPicker) findViewById(R.id.date_picker_spinner_picker)).setCanMonthBeFlexible(false);
    }

    @Override
    public final void enableDayFlexibility(int id) {
        ((DayMonthPicker) findViewById(R.id.date_picker_spinner_picker)).setCanDayBeFlexible(true);
    }

    @Override
    public final void enableMonthFlexibility(int id) {
        ((DayMonthPicker) findViewById(R.id.date_picker_spinner_picker)).setCanMonthBeFlexible(true);
    }

    @Override
    public final void hideAnytimeButton(int id) {
        // Hides the button's parent container, not only the button, inside the view inflated for
        // large screens.
        View button = customDialogView
                .findViewById(R.id.menu_view_date_picker_button_3);
        ((ViewGroup) button.getParent()).setVisibility(View.GONE);
    }

    @Override
    public final void showAnytimeButton(int id) {
        View button = customDialogView
                .findViewById(R.id.menu_view_date_picker_button_3);
        ((ViewGroup) button.getParent()).setVisibility(View.VISIBLE);
    }
}
