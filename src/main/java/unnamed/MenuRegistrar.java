package unnamed;

/**
 * Registry of lifecycle menu entries that a screen adds, removes and attaches to a host. The
 * other add and remove names that screens call are the same two operations.
 */
public interface MenuRegistrar {
    void addEntry(MenuEntry entry);
    void removeEntry(MenuEntry entry);
    void addEntryToHost(MenuEntry host);

    default void add(MenuEntry entry) {
        addEntry(entry);
    }

    default void addListener(MenuEntry entry) {
        addEntry(entry);
    }

    default void addComponent(MenuEntry entry) {
        addEntry(entry);
    }

    default void register(MenuEntry entry) {
        addEntry(entry);
    }

    default void removeListener(MenuEntry entry) {
        removeEntry(entry);
    }
}
