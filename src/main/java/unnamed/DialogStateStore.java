package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Registrar for a screen that only restores dialogs: the entries added to it are enabled and
 * restore their dialogs when {@link #restore} is called after the fragment manager's own restore.
 */
public final class DialogStateStore implements MenuRegistrar {
    private final List<MenuEntry> entries = new ArrayList<MenuEntry>();

    @Override
    public void addEntry(MenuEntry entry) {
        entries.add(entry);
    }

    @Override
    public void removeEntry(MenuEntry entry) {
        entries.remove(entry);
    }

    @Override
    public void addEntryToHost(MenuEntry host) {
        addEntry(host);
    }

    public void restore(ExtraBundle state) {
        for (MenuEntry entry : new ArrayList<MenuEntry>(entries)) {
            entry.enable(state);
            entry.restoreDialogs();
        }
    }
}
