/*
 * The search form as SearchFormLogic sees it: queries for tracking, the return toggle and the
 * everywhere destination, and paired commands that enable or disable and focus or unfocus the
 * return date cell and the swap button.
 */
package unnamed;

/**
 * The search form screen as its logic ({@link SearchFormLogic}) drives it.
 */
public interface SearchFormView {
    void registerEventListeners();

    boolean isTrackingEnabled();

    /**
     * SearchFormLogic.getDatePickerClass returns this class or the spinner one, depending on the
     * settings' calendar flag.
     */
    Class getCalendarPickerClass();

    Class getSpinnerPickerClass();

    void showDepartDate();

    void showReturnDate();

    void showDepartAnyDay();

    void showReturnAnyDay();

    boolean isReturnToggleOn();

    void enableReturnDate();

    void disableReturnDate();

    void resetSearchForm();

    void makeReturnDateFocusable();

    void makeReturnDateUnfocusable();

    void enableSwapButton();

    void disableSwapButton();

    void makeSwapFocusable();

    void makeSwapUnfocusable();

    boolean isDestinationEverywhere();

    void inflateQrCode();

    void focusFromAirport();
}
