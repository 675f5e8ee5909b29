/*
 * Opens a URL in the in-app web view activity by storing it in the held extras bundle and
 * launching that activity.
 */
package unnamed;

import net.brasaro.android.activity.WebViewActivity;
import net.brasaro.android.utility.ActivityNavigator;

public final class WebViewLaunchAdapter implements WebNavigator
{
    private final ActivityNavigator navigator;
    private final ExtraBundle extras;

    public WebViewLaunchAdapter(ActivityNavigator navigator, ExtraBundle extras)
    {
        this.navigator = navigator;
        this.extras = extras;
    }

    @Override
    public final void navigate(String url)
    {
        // The bundle is held across calls, so each navigation overwrites the URL stored by the
        // previous one.
        extras.put("EXTRA_URL_TO_LAUNCH", url);
        navigator.launchActivityWithExtras(WebViewActivity.class, extras);
    }
}
