package unnamed;

/**
 * The screen that holds the tabs: a tab bar that is prepared, shown and refreshed, tabs that are
 * shown, hidden, opened and closed, and the tab classes for phones and tablets.
 */
public interface TabsHost {
    void prepareTabs();

    void showTabBar();

    void refreshTabs();

    void showTabs();

    void hideTabs();

    void openTab();

    void closeTab();

    boolean isTablet();

    @SuppressWarnings("rawtypes")
    Class getDefaultTabClass();

    @SuppressWarnings("rawtypes")
    Class getTabletTabClass();
}
