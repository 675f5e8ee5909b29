package unnamed;

import android.app.AlertDialog;

import net.brasaro.android.R;

/**
 * Visible variant: it shows the settings date item and passes dialog setup through.
 * SettingsDatePickerNullAdapter hides the item instead.
 */
public final class SettingsDatePickerAdapter implements SettingsDatePicker
{
    private final SettingsDatePickerView view;

    public SettingsDatePickerAdapter(SettingsDatePickerView view)
    {
        this.view = view;
    }

    @Override
    public final void update()
    {
        view.showView(R.id.settings_item_date_picker);
    }

    @Override
    public final void configure(AlertDialog.Builder builder, int listSelection)
    {
        view.configure(builder, listSelection);
    }
}
