package unnamed;

/**
 * Marks where LocaleResolver falls back to a language-only locale, or English.
 */
public final class LocaleFallback {
}
