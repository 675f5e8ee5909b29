package unnamed;

/**
 * What a date picker screen lets its parts change: whether the day or month may be "any", and
 * whether the anytime quick pick shows. id names the picker concerned.
 */
public interface DatePickerCallbacks {
    void disableDayFlexibility(int id);

    void disableMonthFlexibility(int id);

    void enableDayFlexibility(int id);

    void enableMonthFlexibility(int id);

    void hideAnytimeButton(int id);

    void showAnytimeButton(int id);
}
