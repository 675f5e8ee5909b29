/*
 * Navigates by handing the URL, unchanged, to the deep-link opener rather than starting an
 * activity itself.
 */
package unnamed;

public final class UrlForwardingListener implements WebNavigator
{
    private DeepLinkOpener deepLinkOpener;

    public UrlForwardingListener(DeepLinkOpener deepLinkOpener)
    {
        this.deepLinkOpener = deepLinkOpener;
    }

    @Override
    public final void navigate(String url)
    {
        deepLinkOpener.open(url);
    }
}
