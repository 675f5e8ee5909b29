/*
 * Tab presenter that picks the tab class by device type and opens or closes a tab when the screen
 * is shown or hidden.
 */
package unnamed;

public final class SwitchablePresenter implements TabPresenter
{
    private final TabsHost tabsHost;

    public SwitchablePresenter(TabsHost tabsHost)
    {
        this.tabsHost = tabsHost;
    }

    @Override
    public final void onCreate()
    {
    }

    @Override
    public final void onResume()
    {
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final Class getTabClass()
    {
        // The tablet check runs on every call, so the result follows the host's current answer.
        return tabsHost.isTablet() ? tabsHost.getTabletTabClass() : tabsHost.getDefaultTabClass();
    }

    @Override
    public final void onShow()
    {
        tabsHost.openTab();
    }

    @Override
    public final void onHide()
    {
        tabsHost.closeTab();
    }
}
