package unnamed;

import android.app.AlertDialog;

/**
 * The settings screen's date picker item: update shows or hides the row, configure sets up the
 * dialogs of the screen.
 */
public interface SettingsDatePicker {
    void update();

    void configure(AlertDialog.Builder builder, int listSelection);
}
