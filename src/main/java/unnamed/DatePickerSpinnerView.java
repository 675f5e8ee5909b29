package unnamed;

/**
 * The spinner date picker screen: shows, hides, enables and disables its views by id.
 */
public interface DatePickerSpinnerView {
    void showSpinner(int id);

    void hideSpinner(int id);

    void enableSpinner(int id);

    void disableSpinner(int id);

    void showButton(int id);

    void hideButton(int id);
}
