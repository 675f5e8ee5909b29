package unnamed;

import android.app.AlertDialog;

import net.brasaro.android.R;

/**
 * Hides the settings date item. Configure leaves the dialog builder untouched.
 */
public final class SettingsDatePickerNullAdapter implements SettingsDatePicker
{
    private final SettingsDatePickerView view;

    public SettingsDatePickerNullAdapter(SettingsDatePickerView view)
    {
        this.view = view;
    }

    @Override
    public final void update()
    {
        view.hideView(R.id.settings_item_date_picker);
    }

    @Override
    public final void configure(AlertDialog.Builder builder, int listSelection)
    {
    }
}
