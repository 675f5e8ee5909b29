package net.brasaro.android.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialler of the device on a number, for the user to place the call.
 */
public final class CallNavigator {
    private final Activity activity;

    public CallNavigator(Activity activity) {
        this.activity = activity;
    }

    public void call(String phoneNumber) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber))));
    }
}
