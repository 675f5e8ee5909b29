/*
 * Disabled variant of the settings date picker: update hides the date-picker row, addressed by the
 * same resource id the enabled variant shows.
 */
package unnamed;

import android.app.AlertDialog;

import net.brasaro.android.R;

public final class SettingsDatePickerNullAdapter implements SettingsDatePicker
{
    private final SettingsCallbacks view;

    public SettingsDatePickerNullAdapter(SettingsCallbacks view)
    {
        this.view = view;
    }

    @Override
    public final void update()
    {
        view.hideDatePickerRow(R.id.settings_item_date_picker);
    }

    @Override
    public final void configure(AlertDialog.Builder builder, int listSelection)
    {
    }
}
