/*
 * Builds the lifecycle objects that make up a screen's action-bar menu, each tied to the single
 * activity given at construction. MenuBuilder calls these methods and registers whatever they
 * return, and the modal bar variants are also handed the activity's support action bar as it is
 * when the method runs.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import net.brasaro.android.activity.BrasaroFragmentActivity;

public final class ActivityMenuItemFactory implements MenuItemFactory {
    private final BrasaroFragmentActivity activity;

    public ActivityMenuItemFactory(BrasaroFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final ActivityLifecycleBase createSaveItem(View.OnClickListener clickFunc1) {
        return new SaveMenuItem(activity, clickFunc1);
    }

    @Override
    public final ActivityLifecycleBase createCloseItem(View.OnClickListener clickFunc) {
        return new ModalCloseMenuItem(activity, clickFunc);
    }

    @Override
    public final ActivityLifecycleBase createTitleItem(int item) {
        return new TitleMenuItem(activity, item);
    }

    @Override
    public final ActivityLifecycleBase createModalBar(int title, View.OnClickListener clickFunc, View.OnClickListener clickFunc1) {
        // The action bar is read once here, so the returned bar keeps that instance and does not
        // ask the activity again later.
        return new ModalMenuBar(activity, activity.getSupportActionBar(), title, clickFunc, clickFunc1);
    }

    @Override
    public final ActivityLifecycleBase createModalBarWithItems(int title, View.OnClickListener clickFunc, View.OnClickListener clickFunc1, ViewGroup group) {
        ModalMenuBarWithItems item = new ModalMenuBarWithItems(activity, activity.getSupportActionBar(), title, clickFunc, clickFunc1);
        // The group is attached before the item is returned because the item's inflateLayout
        // override adds it to the bar's layout when the menu is created.
        item.withExtraItems(group);
        return item;
    }

    @Override
    public final ActivityLifecycleBase createTitleContainer(ViewGroup group, int item) {
        return new MenuTitleContainer(activity, group, item);
    }
}
