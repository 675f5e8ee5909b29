/*
 * Registers menu items for a screen and picks one of two styles on each call. When
 * SearchScreenExperiment reports the new search screen, each call registers several small items
 * from the factory (save, close, title or title container). Otherwise it registers one modal bar
 * that holds the same title, listeners and group. Items reach the registrar in the order each
 * method creates them.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class MenuBuilder {
    private final MenuItemFactory itemFactory;
    private final MenuRegistrar registrar;
    private final ExperimentRegistry menuHost;

    public MenuBuilder(ExperimentRegistry menuHost, MenuItemFactory itemFactory, MenuRegistrar registrar) {
        this.menuHost = menuHost;
        this.itemFactory = itemFactory;
        this.registrar = registrar;
    }

    /**
     * In both branches, clickFunc acts as the close or cancel action and clickFunc1 as the save or
     * done action.
     */
    public final void addDualItem(int title, View.OnClickListener clickFunc, View.OnClickListener clickFunc1) {
        if (SearchScreenExperiment.isNewSearchScreen(menuHost)){
            register(saveItem(clickFunc1));
            register(closeItem(clickFunc));
            register(titleItem(title));
        } else {
            register(itemFactory.createModalBar(title, clickFunc, clickFunc1));
        }
    }

    public final void addGroupItem(int title, View.OnClickListener clickFunc, ViewGroup group) {
        if (SearchScreenExperiment.isNewSearchScreen(menuHost)){
            register(titleContainerItem(group, title));
            register(closeItem(clickFunc));
        } else {
            // With null as the done listener, the modal bar neither shows its done button nor
            // gives it a listener.
            register(itemFactory.createModalBarWithItems(title, clickFunc, null, group));
        }
    }

    public final void addDualGroupItem(int title, View.OnClickListener clickFunc, View.OnClickListener clickFunc1, ViewGroup group) {
        if (SearchScreenExperiment.isNewSearchScreen(menuHost)){
            register(closeItem(clickFunc));
            register(saveItem(clickFunc1));
            register(titleContainerItem(group, title));
        } else {
            register(itemFactory.createModalBarWithItems(title, clickFunc, clickFunc1, group));
        }
    }

    /**
     * item is a title resource, and either the close-and-title pair or a bar with only a cancel
     * listener is registered.
     */
    public final void addItem(int item, View.OnClickListener clickFunc) {
        if (SearchScreenExperiment.isNewSearchScreen(menuHost)){
            register(closeItem(clickFunc));
            register(titleItem(item));
        } else {
            register(itemFactory.createModalBar(item, clickFunc, null));
        }
    }

    /**
     * Every item goes through here to the registrar's addEntry.
     */
    private void register(ActivityLifecycleBase item) {
        registrar.addEntry(item);
    }

    private ActivityLifecycleBase titleContainerItem(ViewGroup group, int item) {
        return itemFactory.createTitleContainer(group, item);
    }

    private ActivityLifecycleBase titleItem(int item) {
        return itemFactory.createTitleItem(item);
    }

    private ActivityLifecycleBase saveItem(View.OnClickListener clickFunc1) {
        return itemFactory.createSaveItem(clickFunc1);
    }

    private ActivityLifecycleBase closeItem(View.OnClickListener clickFunc) {
        return itemFactory.createCloseItem(clickFunc);
    }
}
