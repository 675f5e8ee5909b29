/*
 * Finishes the activity when the user's currency, language or billing country has changed since
 * the values were last saved. restoreState builds the reader, saveState records the current values
 * and rebuilds the reader over the new bundle, and onResume compares what the reader returns with
 * the current values. restoreState must run before the other two, which both use its reader.
 */
package unnamed;

import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.activity.SettingsReader;
import net.brasaro.android.activity.StateWriter;
import net.brasaro.android.utility.ActivityNavigatorImpl;

public final class LocaleChangeChecker extends ActivityLifecycleBase {
    private SettingsReader intentHelper;
    private final ActivityNavigatorImpl localeStore;

    public LocaleChangeChecker(ActivityNavigatorImpl localeStore) {
        this.localeStore = localeStore;
    }

    @Override
    public final void restoreState(ExtraBundle bundle, IntentStore intentStore) {
        intentHelper = new SettingsReader(bundle, intentStore);
    }

    @Override
    public final void saveState(ExtraBundle bundle) {
        StateWriter writer = new StateWriter(intentHelper.getFallback(), bundle);
        writer.putString("EXTRA_USER_CURRENCY", LocalizedStrings.getUserCurrency());
        writer.putString("EXTRA_USER_LANGUAGE", LocalizedStrings.getUserLanguage());
        writer.putString("EXTRA_USER_BILLING_COUNTRY", LocalizedStrings.getUserBillingCountry());
        // Rebuilding the reader over the bundle just written makes the next onResume compare
        // against these values.
        intentHelper = new SettingsReader(bundle, intentHelper.getFallback());
    }

    @Override
    public final void onResume() {
        SettingsReader reader = intentHelper;
        // A value that was never saved reads as null and does not count as a change. Example: a
        // saved currency of EUR with a current currency of USD finishes the activity.
        String currency = reader.getString("EXTRA_USER_CURRENCY");
        String billingCountry = reader.getString("EXTRA_USER_BILLING_COUNTRY");
        String language = reader.getString("EXTRA_USER_LANGUAGE");
        // Finish when any saved locale setting differs from the current one
        if (currency != null && !currency.equals(LocalizedStrings.getUserCurrency())
                || language != null && !language.equals(LocalizedStrings.getUserLanguage())
                || billingCountry != null && !billingCountry.equals(LocalizedStrings.getUserBillingCountry())) {
            localeStore.finish();
        }
    }
}
