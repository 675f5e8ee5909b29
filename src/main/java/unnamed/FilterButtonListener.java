package unnamed;

/**
 * Handles the filter button: reset, show and hide, key presses and filter events. The boolean
 * methods say whether the key or event was consumed.
 */
public interface FilterButtonListener {
    void onReset();

    void onShow();

    void onHide();

    boolean onKeyPressed(int keycode);

    boolean onFilterEvent(FilterEvent event);
}
