/*
 * Creates a popup menu anchored to a view with one item whose title is the given string resource
 * id, shows it at once and returns it. Tapping the item runs the callback.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public final class PopupMenuFactory implements PopupMenuProvider {
    private final Context context;

    public PopupMenuFactory(Context context) {
        this.context = context;
    }

    @Override
    public final PopupMenu createPopupMenu(int title, final net.brasaro.android.api.delegates.Action callback, View anchor) {
        final PopupMenu popupMenu = new PopupMenu(context, anchor);
        // The int overload of add treats title as a string resource id.
        MenuItem action = popupMenu.getMenu()
                .add(title);
        action.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                callback.execute();
                // Returning true marks the click as handled.
                return true;
            }
        });
        popupMenu.show();
        return popupMenu;
    }

}
