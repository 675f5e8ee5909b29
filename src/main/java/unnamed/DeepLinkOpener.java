package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.solvito.util.LogTags;

/**
 * Opens a web link (car hire and hotel recents, ad banners, upgrade pages) in the app the device
 * has for it; a link nothing can open is logged and dropped.
 */
public final class DeepLinkOpener {
    private static final String TAG = LogTags.forClass("flightfinder", DeepLinkOpener.class);

    private final Activity activity;
    private final DeepLinkResult result;

    public DeepLinkOpener(Activity activity) {
        this(activity, new DeepLinkRequest(), new DeepLinkResult());
    }

    public DeepLinkOpener(Activity activity, DeepLinkRequest request, DeepLinkResult result) {
        this.activity = activity;
        this.result = result;
    }

    public void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (result.canOpen(activity, intent)) {
            activity.startActivity(intent);
        } else {
            Log.w(TAG, "No app opens " + url);
        }
    }
}
