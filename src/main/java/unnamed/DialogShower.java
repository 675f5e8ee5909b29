package unnamed;

/**
 * Shows one dialog of its activity.
 */
public interface DialogShower {
    void show();
}
