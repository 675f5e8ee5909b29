/*
 * Handles plugin events for push and acts only on event codes found in a set it shares with its
 * creator. The constructor adds codes 2 and 1 to that set, so those codes always pass the check in
 * onEvent. onConfigured refreshes the build flags and reads the locale's country and language
 * codes.
 */
package net.brasaro.android.api.plugins.push;

import android.content.Context;

import java.util.Set;

import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.model.AppResources;

import unnamed.LocaleInfo;
import unnamed.PluginConfig;
import unnamed.PluginEventHandler;

public final class PushMessageHandler extends PluginEventHandler {

    private final PushCallback callback;
    private final LocaleInfo notifier;
    @SuppressWarnings ("PMD.ImmutableField")
    private final Set<Integer> enabledEvents;

    public PushMessageHandler(PushCallback callback, LocaleInfo notifier, Set<Integer> enabledEvents) {
        this.callback = callback;
        this.notifier = notifier;
        this.enabledEvents = enabledEvents;
        // The caller's set is changed in place, so it must be mutable, and the caller sees the
        // added codes. Adding a code that is already present has no effect.
        this.enabledEvents.add(2);
        this.enabledEvents.add(1);
    }

    @Override
    public final void onConfigured(Context context, PluginConfig metadata) {
        ApplicationServices.getBuildFlags().refresh();
        int icon = AppResources.drawable.icon;
        notifier.getCountryCode();
        notifier.getLanguageCode();
    }

    @Override
    public final void onEvent(final Context context, int eventCode, String eventData, String eventExtra) {
        if (enabledEvents.contains(eventCode)) {
            PushCallback receiver = callback;
        }
    }
}
