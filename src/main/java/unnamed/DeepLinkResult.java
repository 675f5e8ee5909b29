package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Tells whether a link's intent has an app on the device to open it.
 */
public class DeepLinkResult {

    public boolean canOpen(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
