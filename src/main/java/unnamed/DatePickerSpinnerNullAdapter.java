/*
 * Counterpart of DatePickerSpinnerAdapter that acts on the same resource ids. It hides and
 * disables the spinner and hides the date-picker menu button, so the feature stays out of view.
 */
package unnamed;

import net.brasaro.android.R;

public final class DatePickerSpinnerNullAdapter implements DatePickerSpinner
{
    private final DatePickerSpinnerView view;

    public DatePickerSpinnerNullAdapter(DatePickerSpinnerView view)
    {
        this.view = view;
    }

    @Override
    public final void updateSpinner()
    {
        view.hideSpinner(R.id.date_picker_spinner_picker);
        view.disableSpinner(R.id.date_picker_spinner_picker);
    }

    @Override
    public final void updateButton()
    {
        view.hideButton(R.id.menu_view_date_picker_button_3);
    }
}
