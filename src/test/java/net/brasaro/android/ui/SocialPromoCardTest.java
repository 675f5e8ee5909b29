/*
 * Registers a tracker that logs each event as category/action into the same list the sign-in
 * callback writes to. It then clicks a recent search through the promo action and taps the card's
 * first child. Because there is a single list, the final assertion checks the two tracked events
 * and the sign-in in the order they happened.
 */
package net.brasaro.android.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.brasaro.android.TestSocial;
import net.brasaro.social.SocialServiceRegistry;

import unnamed.EventTracker;
import unnamed.PromoAction;
import unnamed.TrackingEvent;
import unnamed.TrackingHub;

@RunWith(RobolectricTestRunner.class)
public class SocialPromoCardTest {

    @Test
    public void tappingThePromotionTracksItAndOpensTheSignIn() {
        final List<String> calls = new ArrayList<String>();
        TrackingHub.getInstance().addTracker(new EventTracker() {
            @Override
            public void track(TrackingEvent event) {
                calls.add(event.getCategory() + "/" + event.getAction());
            }

            @Override
            public void trackScreen(String section) {
            }
        });
        TestSocial.init(RuntimeEnvironment.getApplication(), null);
        // The lambda is the sign-in step the promotion triggers; it writes to calls so its place
        // after the tracked events can be checked.
        PromoAction promo = SocialServiceRegistry.getInstance().createPromoAction(() -> calls.add("sign in"));
        SocialPromoCard card = new SocialPromoCard(RuntimeEnvironment.getApplication(), promo);

        promo.onRecentSearchClicked();
        card.getChildAt(0).performClick();

        assertEquals(List.of("Menu/RecentSearch", "RecentSearches/RegisterOrLogIn", "sign in"), calls);
    }
}
