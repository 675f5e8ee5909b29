/*
 * Accepts a locale whose country is in ApiSettings' supported countries; a null locale, or one
 * with no country, passes.
 */
package unnamed;

import java.util.Locale;

import com.solvito.util.StringUtils;

import net.brasaro.android.api.ApiSettings;

public final class CountrySupportCheck implements LocaleSupportCheck {
    @Override
    public final boolean isSupported(Locale locale) {
        if (locale != null) {
            String country = locale.getCountry();

            // For example, Locale("fr") has an empty country and is accepted without consulting
            // the list.
            if (!StringUtils.isEmpty(country)) {
                return ApiSettings.getSupportedCountries().contains(country);
            }
        }

        return true;
    }
}
