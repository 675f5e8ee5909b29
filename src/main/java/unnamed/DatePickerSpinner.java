package unnamed;

/**
 * Updates the spinner date picker and its menu button.
 */
public interface DatePickerSpinner {
    void updateSpinner();

    void updateButton();
}
