package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the intents that open the app's screens, for launches inside the app and from links.
 */
public class DeepLinkRequest {

    /** An explicit intent for the screen class, in the caller's package. */
    public Intent createIntent(Context context, Class<?> screen) {
        return new Intent(context, screen);
    }
}
