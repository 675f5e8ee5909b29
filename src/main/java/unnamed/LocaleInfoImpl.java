/*
 * Wraps one Locale and reports its country and a hyphenated language tag resolved through
 * LocaleResolver.
 */
package unnamed;

import java.util.Locale;

public final class LocaleInfoImpl implements LocaleInfo2 {
    private final Locale locale;
    private final String oldIndonesianCode;
    private final String indonesianCode;
    private final LocaleResolver localeResolver = LocaleResolver.create();

    public LocaleInfoImpl(Locale locale) {
        this.oldIndonesianCode = "in";
        this.indonesianCode = "id";

        this.locale = locale;
    }

    @Override
    public final String getCountry() {
        // Reads the unresolved locale, so the result can differ from the country part of
        // getLanguageTag.
        return locale.getCountry();
    }

    @Override
    public final String getLanguageTag() {
        // The legacy "in" code is answered as "id" without resolution. Other locales are resolved
        // first; for example, a resolved Locale("pt", "BR") prints "pt_BR" and becomes "pt-BR".
        if (this.locale.getLanguage().equals(this.oldIndonesianCode)) {
            return this.indonesianCode;
        }

        return localeResolver.resolve(locale).toString().replaceAll("_", "-");
    }
}
