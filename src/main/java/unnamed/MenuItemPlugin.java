package unnamed;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import net.brasaro.android.ui.dialog.DialogButtonSpec;
import net.brasaro.android.ui.dialog.DialogController;

/**
 * A menu item that opens a dialog (e.g. the clear-all confirmation of the recent and watched
 * lists): added as the spec gives it (group, id, order, title, icon, show-as-action), shown only
 * while the spec's confirmation holds, and showing the spec's dialog when picked.
 */
public final class MenuItemPlugin extends ActivityLifecycleBase {
    private final DialogController dialogs;
    private final DialogButtonSpec spec;

    public MenuItemPlugin(DialogController dialogs, DialogButtonSpec spec) {
        this.dialogs = dialogs;
        this.spec = spec;
    }

    @Override
    public boolean onCreateMenu(Menu menu) {
        MenuItem item = menu.add(spec.kind, spec.id, spec.flags, spec.labelResId).setIcon(spec.iconResId);
        MenuItemCompat.setShowAsAction(item, spec.options);
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(spec.id);
        if (item != null) {
            item.setVisible(spec.confirmation == null || Boolean.TRUE.equals(spec.confirmation.get()));
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() != spec.id) {
            return false;
        }
        dialogs.show(spec.key);
        return true;
    }
}
