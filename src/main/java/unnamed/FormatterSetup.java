package unnamed;

/**
 * Keeps what the app's text formatters read: the resources, the locale settings and the number
 * formats. Start-up calls initialize once, after the settings are created.
 */
public final class FormatterSetup {
    private static ContextResources resources;
    private static LocaleInfo localeInfo;
    private static NumberFormats numberFormats;

    private FormatterSetup() {
    }

    public static synchronized void initialize(ContextResources contextResources, LocaleInfo locale, NumberFormats formats) {
        resources = contextResources;
        localeInfo = locale;
        numberFormats = formats;
    }
}
