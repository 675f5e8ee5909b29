/*
 * Declares read access to a locale string and its language and country codes.
 */
package unnamed;

public interface LocaleInfo
{
	String getLocale();
	String getLanguageCode();
	String getCountryCode();
}
