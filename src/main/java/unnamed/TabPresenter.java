package unnamed;

/**
 * Drives a screen's tabs through its lifecycle and says which tab class the screen uses.
 */
public interface TabPresenter {
    void onCreate();

    void onResume();

    @SuppressWarnings("rawtypes")
    Class getTabClass();

    void onShow();

    void onHide();
}
