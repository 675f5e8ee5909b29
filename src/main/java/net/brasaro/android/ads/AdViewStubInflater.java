/*
 * Inflates the DFP ad frame stub in an activity's layout and returns the inflated view group.
 */
package net.brasaro.android.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewStub;

import net.brasaro.android.R;

public final class AdViewStubInflater {
    public static ViewGroup inflate(Activity activity) {
        return (ViewGroup) ((ViewStub) activity.findViewById(R.id.adverts_frame_dfp)).inflate();
    }
}
