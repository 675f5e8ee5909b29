package net.brasaro.android.utility;

import android.content.Intent;
import android.os.Bundle;

/**
 * Hands one screen's extras on to the intent of another.
 */
public final class BundleCopier {

    /**
     * Copies every extra; nothing happens when there are none.
     */
    public void copyExtras(Bundle extras, Intent target) {
        if (extras != null) {
            target.putExtras(extras);
        }
    }
}
