/*
 * Accepts a locale whose language code is in ApiSettings' supported languages or among three extra
 * codes added here; a null locale passes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.brasaro.android.api.ApiSettings;

public final class LanguageSupportCheck implements LocaleSupportCheck {
    @Override
    public final boolean isSupported(Locale locale) {
        if (locale != null) {
            String language = locale.getLanguage();

            List<String> supportedLanguages = new ArrayList<String>();
            supportedLanguages.addAll(ApiSettings.getSupportedLanguages());

            // The extra codes are rebuilt on every call. "in" admits the legacy Indonesian code,
            // so Locale("in", "ID") passes whatever ApiSettings lists.
            Set<String> extraLangs = new HashSet<String>();
            extraLangs.add("zh");
            extraLangs.add("zh_tw");
            extraLangs.add("in");

            supportedLanguages.addAll(extraLangs);
            return supportedLanguages.contains(language);
        }

        return true;
    }
}
