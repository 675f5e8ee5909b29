package unnamed;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Chooses what screen state of a window's intents is kept across a restart. Screens write their
 * state into their intent under keys holding "STATE_"; only the keys given as included by default
 * are kept, the rest of that state is dropped. Other extras are always kept.
 */
public final class FragmentStateSaver {
    private final Set<String> includeStateByDefault;

    /** The application is taken for the start-up call's sake; the choice does not need it. */
    public FragmentStateSaver(Application application, Set<String> includeStateByDefault) {
        this.includeStateByDefault = new HashSet<String>(includeStateByDefault);
    }

    /** A copy of the intent without the state that is not kept. */
    public Intent stateToKeep(Intent intent) {
        Intent kept = new Intent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key.contains("STATE_") && !includeStateByDefault.contains(key)) {
                    kept.removeExtra(key);
                }
            }
        }
        return kept;
    }
}
