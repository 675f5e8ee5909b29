package unnamed;

import android.app.AlertDialog;

/**
 * What the settings screen lets its helpers change or ask: the clear-history row's state, the
 * date picker row, the sign-in and tab state, and the cancel handling of its choice dialogs.
 */
public interface SettingsCallbacks {
    void enableClearHistory();

    void disableClearHistory();

    void makeClearHistoryFocusable();

    void makeClearHistoryUnfocusable();

    boolean isNotSignedIn();

    boolean hasMultipleTabs();

    void showDatePickerRow(int androidApiVersion);

    void hideDatePickerRow(int androidApiVersion);

    void configureDialog(AlertDialog.Builder builder, int id);
}
