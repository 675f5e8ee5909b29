/*
 * Gives, as a string, the date the translations were last updated.
 */
package unnamed;

public interface TranslationsInfo {
    String getTranslationsUpdatedDate();
}
