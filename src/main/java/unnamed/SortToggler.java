package unnamed;

/**
 * Handles the sort direction control: once when it is set up, then on each toggle.
 */
public interface SortToggler {
    void onInit();

    void onToggle();
}
