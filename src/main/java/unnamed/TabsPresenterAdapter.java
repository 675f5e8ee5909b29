/*
 * Tab presenter that forwards each lifecycle step to the host. Tabs are prepared on create, the
 * bar is shown and the tabs refreshed on resume, and the tabs are shown or hidden with the screen.
 * The tab class is always the default one.
 */
package unnamed;

public final class TabsPresenterAdapter implements TabPresenter
{
    private final TabsHost tabsHost;

    public TabsPresenterAdapter(TabsHost tabsHost)
    {
        this.tabsHost = tabsHost;
    }

    @Override
    public final void onCreate()
    {
        tabsHost.prepareTabs();
    }

    @Override
    public final void onResume()
    {
        tabsHost.showTabBar();
        tabsHost.refreshTabs();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final Class getTabClass()
    {
        return tabsHost.getDefaultTabClass();
    }

    @Override
    public final void onShow()
    {
        tabsHost.showTabs();
    }

    @Override
    public final void onHide()
    {
        tabsHost.hideTabs();
    }
}
