/*
 * Creates a JourneyChinaLayout, sets it up with the passengers, cabin class and callbacks given to
 * the constructor, and adds it to the activity's journey_china_container scroll view. The same
 * layout is returned as the JourneyChinaView.
 */
package unnamed;

import android.app.Activity;
import android.widget.ScrollView;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.ui.JourneyChinaLayout;

public final class JourneyChinaViewFactory implements JourneyViewFactory {
    private final Activity activity;
    private final BuildFlags callbacks;
    private final Search.CabinClass cabinClass;
    private final Passengers passengers;

    public JourneyChinaViewFactory(Activity activity, Passengers passengers, Search.CabinClass cabinClass, BuildFlags callbacks) {
        this.activity = activity;
        this.passengers = passengers;
        this.cabinClass = cabinClass;
        this.callbacks = callbacks;
    }

    @Override
    public final JourneyChinaView createView() {
        JourneyChinaLayout computedElementLayout = new JourneyChinaLayout(this.activity);
        computedElementLayout.setPassengers(this.passengers);
        computedElementLayout.setCabinClass(this.cabinClass);
        computedElementLayout.setCallbacks(this.callbacks);
        ((ScrollView) this.activity.findViewById(R.id.journey_china_container)).addView(computedElementLayout);
        return computedElementLayout;
    }
}
