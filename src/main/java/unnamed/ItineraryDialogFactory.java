/*
 * Builds options for the no-tickets dialog. Its positive button marks the current itinerary as
 * having no tickets and writes it into the extras bundle with a decremented activity intents
 * index. It then finishes the activity and stores the extras in the recent search session. Any
 * other dialog id gets the empty options. The public constructor takes the session from
 * RecentSearchStore2.getInstance(); the private one receives it directly.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.Serializable;

import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.DialogOptionsProvider;
import net.brasaro.android.ui.dialog.NoTicketsDialogs;

public final class ItineraryDialogFactory implements DialogOptionsProvider {
    private final Activity activity;
    private final RecentSearchStore2 session;
    private DialogDelegate<Itinerary> itineraryGetter;
    private IntentStore activityIntents;
    private final BundleStore extras;

    public ItineraryDialogFactory(Activity activity, BundleStore extras, DialogDelegate<Itinerary> itineraryGetter, IntentStore activityIntents) {
        this(activity, RecentSearchStore2.getInstance(), extras, itineraryGetter, activityIntents);
    }

    private ItineraryDialogFactory(Activity activity, RecentSearchStore2 session, BundleStore extras, DialogDelegate<Itinerary> itineraryGetter, IntentStore activityIntents) {
        this.activity = activity;
        this.session = session;
        this.extras = extras;
        this.itineraryGetter = itineraryGetter;
        this.activityIntents = activityIntents;
    }

    @Override
    public DialogOptions optionsFor(Object dialogId) {
        DialogOptions dialogOptions = DialogOptions.EMPTY;
        // Reference comparison with the tag constant; any other id keeps EMPTY.
        if(dialogId == NoTicketsDialogs.TAG){
            dialogOptions = new DialogOptions.Builder()
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The getter is called again on the next line, so the no-tickets flag
                            // reaches the extras only if both calls return the same itinerary.
                            itineraryGetter.get().setNoTickets(true);
                            extras.put("EXTRA_ITINERARY", (Serializable) itineraryGetter.get());
                            // A missing index defaults to -1, so -2 is stored; an index of 3 is
                            // stored as 2.
                            int intentIndex = activityIntents.getInt("ACTIVITY_INTENTS_INDEX", -1);
                            extras.put("ACTIVITY_INTENTS_INDEX", intentIndex - 1);
                            activity.finish();
                            // The extras are stored after finish() has been requested, still
                            // inside the same click.
                            session.store(extras);
                        }
                    })
                    .build();
        }
        return dialogOptions;
    }
}
