package unnamed;

import net.brasaro.android.api.events.dayview.SortClickSource;

/**
 * Which sorts are offered and where the clicks come from. While the gate is on, sorting sits with
 * the filters outside the action bar, which offers no duration sort; otherwise the spinner is in
 * the action bar and offers it.
 */
public final class SortAvailability {
    private final FeatureGate gate;

    public SortAvailability(FeatureGate gate) {
        this.gate = gate;
    }

    public boolean isDurationAvailable() {
        return !gate.isEnabled();
    }

    public SortClickSource getSource() {
        return gate.isEnabled() ? SortClickSource.NonActionbar : SortClickSource.Actionbar;
    }
}
