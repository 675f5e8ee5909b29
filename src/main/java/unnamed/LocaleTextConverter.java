package unnamed;

import java.util.Locale;

/**
 * Turns a formatted month label into the form that stands alone: Catalan month names come out
 * of the formatter with their article ("de gener 2024", "d'abril 2024"), which a heading drops.
 */
public final class LocaleTextConverter {
    private LocaleTextConverter() {
    }

    public static String convert(String text, Locale locale) {
        if ("ca".equalsIgnoreCase(locale.getLanguage())) {
            if (text.startsWith("de ")) {
                return text.substring(3);
            }
            if (text.startsWith("d'") || text.startsWith("d’")) {
                return text.substring(2);
            }
        }
        return text;
    }
}
