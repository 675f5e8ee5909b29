/*
 * Dialog click listener that finishes the given activity. It does the same whichever dialog or
 * button it is attached to.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissActivityListener implements DialogInterface.OnClickListener {
    final DialogFactory factory;
    final Activity activity;

    DismissActivityListener(DialogFactory dialogFactory, Activity activity) {
        this.factory = dialogFactory;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and the button index are ignored.
        this.activity.finish();
    }
}
