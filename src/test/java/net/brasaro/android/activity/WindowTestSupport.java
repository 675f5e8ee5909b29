/*
 * Sets up the search-window singletons the way start-up does, for tests. It initializes
 * MultiWindowManager and builds a StateRestorer over the named private SharedPreferences. It then
 * passes that restorer, with a fragment state saver, a WindowLauncher and a SearchPersister, to
 * RecentSearchStore2.initialize and returns the resulting instance.
 */
package net.brasaro.android.activity;

import android.app.Activity;
import android.content.Context;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import net.brasaro.android.SearchPersister;
import net.brasaro.android.SearchSerializeHelper;
import net.brasaro.android.api.delegates.ObjectProvider;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.ui.multiwindow.MultiWindowManager;

import org.robolectric.RuntimeEnvironment;

import unnamed.BundleSerializer;
import unnamed.Clock;
import unnamed.FragmentStateSaver;
import unnamed.RecentSearchStore2;
import unnamed.StateRestorer;
import unnamed.WindowConfig;
import unnamed.WindowLauncher;

/**
 * The search windows as start-up sets them up, kept in the named preferences; starting again
 * over the same preferences is a restart. FormScreen stands for the search form.
 */
final class WindowTestSupport {
    public static class FormScreen extends Activity {
    }

    private WindowTestSupport() {
    }

    static RecentSearchStore2 startWindows(String prefsName) {
        Context context = RuntimeEnvironment.getApplication();
        // Runs before the WindowLauncher below is built, since that launcher is given
        // MultiWindowManager.getInstance().
        MultiWindowManager.initialize(context);
        StateRestorer restorer = new StateRestorer(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE),
                new BundleSerializer(), new SearchSerializeHelper(), WindowConfig.getDefaults(), new ObjectProvider() {
                    @Override
                    public Object provide() {
                        return Search.createDefault();
                    }
                });
        // A clock on real time: now() is the current Date and newCalendar() is a Calendar in the
        // default time zone and locale, so nothing here is pinned to a fixed instant.
        Clock clock = new Clock() {
            @Override
            public Date now() {
                return new Date();
            }

            @Override
            public Calendar newCalendar() {
                return Calendar.getInstance();
            }
        };
        // FormScreen is the activity class handed over here, which is why the empty nested
        // FormScreen exists; the launcher also receives the clock built above.
        RecentSearchStore2.initialize(new FragmentStateSaver(RuntimeEnvironment.getApplication(), Collections.<String>emptySet()),
                restorer, FormScreen.class, new WindowLauncher(MultiWindowManager.getInstance(), 8, clock), Activity.class,
                new SearchPersister(), null);
        return RecentSearchStore2.getInstance();
    }
}
