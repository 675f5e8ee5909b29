/*
 * Creates the LoginViewFactory for social login by handing every collaborator to
 * SocialLoginFactory and exposing it only through the interface.
 */
package unnamed;

import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.utility.ActivityNavigatorImpl;
import net.brasaro.android.utility.Utilities;
import net.brasaro.social.SocialSdk;

public final class ItineraryPresenterFactory {

    /**
     * Returns a new factory on each call; nothing is cached or shared between calls.
     */
    public static LoginViewFactory create(ResultsContext resultsContext,
                                          ListenerRegistrar listenerRegistrar,
                                          DialogRegistrar dialogRegistrar,
                                          SocialSdk socialSdk,
                                          Utilities utilities,
                                          DialogController dialogController,
                                          ActivityNavigatorImpl navigator) {
        return new SocialLoginFactory(resultsContext, listenerRegistrar, dialogRegistrar, socialSdk, utilities, dialogController, navigator);
    }
}
