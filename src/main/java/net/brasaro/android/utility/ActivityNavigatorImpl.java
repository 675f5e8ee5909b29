/*
 * Forwards each navigation call to the wrapped activity. Each launch builds an explicit intent
 * with that activity as context and the given target class, and extras are converted with toBundle
 * before they are attached.
 */
package net.brasaro.android.utility;

import android.app.Activity;
import android.content.Intent;

import unnamed.ExtraBundle;

public final class ActivityNavigatorImpl implements ActivityNavigator {

    private final Activity activity;

    public ActivityNavigatorImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void launchActivity(Class<? extends Activity> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    @Override
    public final void finish() {
        activity.finish();
    }

    @Override
    public final void startActivity(Intent navigateIntent) {
        activity.startActivity(navigateIntent);
    }

    @Override
    public final void launchActivityWithExtras(Class<? extends Activity> cls,
                                               ExtraBundle extras) {
        Intent intent = new Intent(activity, cls);
        // extras must be non-null, since toBundle is called on it directly.
        intent.putExtras(extras.toBundle());
        activity.startActivity(intent);
    }

    @Override
    public final void launchActivityForResult(Class<? extends Activity> cls, int requestCode,
                                              ExtraBundle extras) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(extras.toBundle());
        // The result comes back through the wrapped activity's onActivityResult, tagged with
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
