package unnamed;

/**
 * Registry of lifecycle menu entries that a screen adds, removes and attaches to a host.
 */
public interface MenuRegistrar {
    void addEntry(MenuEntry entry);
    void removeEntry(MenuEntry entry);
    void addEntryToHost(MenuEntry host);
}
