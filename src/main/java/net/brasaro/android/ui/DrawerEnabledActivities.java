/*
 * Holds the set of activity classes that get the full action-bar drawer toggle in
 * NavigationDrawerController. Lookup uses the activity's exact class, so a subclass that is not
 * listed gets the plain close-only behaviour.
 */
package net.brasaro.android.ui;

import java.util.HashSet;
import java.util.Set;

import net.brasaro.android.activity.InformationActivity;
import net.brasaro.android.activity.RealSearchActivity;
import net.brasaro.android.activity.RecentSearchListActivity;
import net.brasaro.android.activity.SettingsActivity;
import net.brasaro.android.activity.WatchedSearchListActivity;
import net.brasaro.android.activity.social.SocialLoginChoiceActivity;
import net.brasaro.android.activity.social.SocialManageAccountActivity;

public final class DrawerEnabledActivities {

    /**
     * Package-visible and filled once in the static block. Adding a class here gives that activity
     * the toggle along with its open and close message strings.
     */
    static final Set<Class> drawerActivities = new HashSet<Class>();

    static {
        drawerActivities.add(RealSearchActivity.class);
        drawerActivities.add(SocialLoginChoiceActivity.class);
        drawerActivities.add(SocialManageAccountActivity.class);
        drawerActivities.add(WatchedSearchListActivity.class);
        drawerActivities.add(RecentSearchListActivity.class);
        drawerActivities.add(SettingsActivity.class);
        drawerActivities.add(InformationActivity.class);
    }
}
