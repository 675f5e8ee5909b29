/*
 * Enabled variant of the settings date picker. update shows the date-picker row by resource id,
 * and configure hands the dialog builder and the selected index to the callbacks.
 */
package unnamed;

import android.app.AlertDialog;

import net.brasaro.android.R;

public final class SettingsDatePickerAdapter implements SettingsDatePicker
{
    private final SettingsCallbacks view;

    public SettingsDatePickerAdapter(SettingsCallbacks view)
    {
        this.view = view;
    }

    @Override
    public final void update()
    {
        view.showDatePickerRow(R.id.settings_item_date_picker);
    }

    @Override
    public final void configure(AlertDialog.Builder builder, int listSelection)
    {
        view.configureDialog(builder, listSelection);
    }
}
