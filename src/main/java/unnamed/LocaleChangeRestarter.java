/*
 * Restarts the activity when the user's currency, language or billing country differs from the
 * values saved for it, and drops state tied to the old values first. restoreState builds the
 * reader and must run first, saveState writes the current values and rebuilds the reader over that
 * bundle, and onResume compares.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.activity.SettingsReader;
import net.brasaro.android.activity.StateWriter;
import net.brasaro.android.api.ResponseCache;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.utility.ActivityNavigatorImpl;

public final class LocaleChangeRestarter extends ActivityLifecycleBase {
    private final ActivityNavigatorImpl localeStore;
    private Context context;
    private SettingsReader intentHelper;

    public LocaleChangeRestarter(ActivityNavigatorImpl localeStore, Context context) {
        this.localeStore = localeStore;
        this.context = context;
    }

    @Override
    public final void restoreState(ExtraBundle bundle, IntentStore intentStore) {
        intentHelper = new SettingsReader(bundle, intentStore);
    }

    @Override
    public final void saveState(ExtraBundle bundle) {
        putLocaleExtras(new StateWriter(intentHelper.getFallback(), bundle));
        intentHelper = new SettingsReader(bundle, intentHelper.getFallback());
    }

    @Override
    public final void onResume() {
        SettingsReader reader = intentHelper;
        // Null values were never saved and are not treated as changes.
        String currency = reader.getString("EXTRA_USER_CURRENCY");
        String billingCountry = reader.getString("EXTRA_USER_BILLING_COUNTRY");
        String language = reader.getString("EXTRA_USER_LANGUAGE");
        // Restart the activity when any saved locale setting differs from the current one
        if (currency != null && !currency.equals(LocalizedStrings.getUserCurrency())
                || language != null && !language.equals(LocalizedStrings.getUserLanguage())
                || billingCountry != null && !billingCountry.equals(LocalizedStrings.getUserBillingCountry())) {
            IntentStore store = intentHelper.getFallback();
            ExtraBundle bundle = new BundleStore(null);
            // The current values are written through a writer over the intent store and a new
            // BundleStore before the intent is read from that store.
            putLocaleExtras(new StateWriter(store, bundle));
            Intent intent = store.getIntent();
            Search search = (Search)intent.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
            // Clears the filter state and execution metadata extras on the intent that relaunches
            // the activity, and resets the search object read from it when one is present.
            intent.putExtra("ITINERARY_STATE_FILTER", (Serializable) null);
            intent.putExtra("EXTRA_SEARCH_EXECUTION_METADATA", (Serializable) null);

            if (search != null) {
                search.reset();
            }

            // The response cache is cleared and this activity is finished before the same intent
            // is started again.
            ResponseCache.getInstance(context).clear();
            localeStore.finish();
            localeStore.startActivity(intent);
        }
    }


    /**
     * Used by both saveState and onResume so that both write the same three keys with the current
     * values.
     */
    private void putLocaleExtras(StateWriter writer) {
        writer.putString("EXTRA_USER_CURRENCY", LocalizedStrings.getUserCurrency());
        writer.putString("EXTRA_USER_LANGUAGE", LocalizedStrings.getUserLanguage());
        writer.putString("EXTRA_USER_BILLING_COUNTRY", LocalizedStrings.getUserBillingCountry());
    }
}
