/*
 * Shares the given intents through a chooser titled with the share-via string. The sorter is a
 * WeiboShareFilter built from the build flags and freshly refreshed settings.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.activity.ChooserFactory;
import net.brasaro.android.api.ApplicationServices;

public final class ShareLauncher
{
    public static void launchShare(Context context, List<Intent> intents)
    {
    	ShareChooser shareChooser = new ShareChooser(
    		context.getString(R.string.journey_sharevia),
    		intents,
    		new ChooserFactory(),
    		new WeiboShareFilter(ApplicationServices.getBuildFlags(), SettingsStore.getRefreshedInstance())
    		);
    	shareChooser.share(context);
    }
}
