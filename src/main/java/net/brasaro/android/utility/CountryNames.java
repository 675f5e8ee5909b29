package net.brasaro.android.utility;

import java.util.Locale;

import net.brasaro.android.api.ApiSettings;

/**
 * Country names in the user's language (ApiSettings.getCurrentLocale); a code Java has no name for
 * is shown as the code.
 */
public final class CountryNames {

    public String getDisplayCountry(Locale country) {
        String name = country.getDisplayCountry(ApiSettings.getCurrentLocale());
        return name == null || name.length() == 0 ? country.getCountry() : name;
    }
}
