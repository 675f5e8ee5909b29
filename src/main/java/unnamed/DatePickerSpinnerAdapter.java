/*
 * Enabled variant of the date-picker spinner hooks. It shows and enables the spinner view and
 * shows the date-picker menu button, each addressed by its resource id.
 */
package unnamed;

import net.brasaro.android.R;

public final class DatePickerSpinnerAdapter implements DatePickerSpinner
{
    private final DatePickerSpinnerView view;

    public DatePickerSpinnerAdapter(DatePickerSpinnerView view)
    {
        this.view = view;
    }

    @Override
    public final void updateSpinner()
    {
        view.showSpinner(R.id.date_picker_spinner_picker);
        view.enableSpinner(R.id.date_picker_spinner_picker);
    }

    @Override
    public final void updateButton()
    {
        view.showButton(R.id.menu_view_date_picker_button_3);
    }
}
