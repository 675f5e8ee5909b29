package net.brasaro.android;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.brasaro.social.SocialAnalyticsListener;
import net.brasaro.social.SocialDataProvider;
import net.brasaro.social.SocialServiceRegistry;

/** Starts the social services with listeners that do nothing, as the screen tests need. */
public final class TestSocial {
    private TestSocial() {
    }

    public static void init(Context context) {
        SocialServiceRegistry.initialize(context, SettingsStore.getInstance(), new SocialAnalyticsListener() {
            @Override
            public void trackEvent(String action, String label, String value) {
            }

            @Override
            public void onSignedIn(String sectionName) {
            }

            @Override
            public void onSignedOut() {
            }
        }, new SocialDataProvider() {
            @Override
            public void refresh() {
            }

            @Override
            public List<Map<String, Object>> getSearchData() {
                return Collections.emptyList();
            }
        });
    }
}
