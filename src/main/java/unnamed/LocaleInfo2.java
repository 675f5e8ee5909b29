/*
 * Declares access to a locale's country and a language tag.
 */
package unnamed;

public interface LocaleInfo2 {
    public abstract String getCountry();

    public abstract String getLanguageTag();
}
