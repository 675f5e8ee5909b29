/*
 * Replaces a locale that fails any of its checks with a language-only locale, or with English if
 * that also fails. create wires the date-format, language and country checks in that order, and
 * resolve runs them one after another on the running result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocaleResolver {
    private final LocaleFallback fallback;
    private final List<LocaleSupportCheck> checks;

    public static LocaleResolver create() {
        final LocaleFallback fallback = new LocaleFallback();

        final List<LocaleSupportCheck> checks = new ArrayList<LocaleSupportCheck>();
        checks.add(new DateFormatLocaleCheck());
        checks.add(new LanguageSupportCheck());
        checks.add(new CountrySupportCheck());

        return new LocaleResolver(fallback, checks);
    }

    private LocaleResolver(LocaleFallback fallback, List<LocaleSupportCheck> checks) {
        this.fallback = fallback;
        this.checks = checks;
    }

    public final Locale resolve(final Locale locale) {
        Locale result = locale;

        // Each failing check rebuilds from the original locale's language, and later checks see
        // the replacement. For example, ("fr", "XX") with XX unsupported fails only the country
        // check and resolves to "fr". A language that fails its check becomes English, which then
        // passes the country check because it has no country.
        for (LocaleSupportCheck localeSupportCheck : checks) {
            if (!localeSupportCheck.isSupported(result)) {
                final LocaleFallback fallback = this.fallback;
                String language = locale.getLanguage();
                Locale simple = new Locale(language);

                result = !localeSupportCheck.isSupported(simple) ? Locale.ENGLISH : simple;
            }
        }

        return result;
    }
}
