/*
 * Wraps another LocaleInfo and rewrites a few codes, compared case-insensitively. Language codes
 * el, cs, zh-Hans and zh-Hant become gr, cz, zh and zw, and xx or xy become en. Country code GB
 * becomes UK. For example, a delegate language of "EL" returns "gr". Every other value passes
 * through unchanged, including null.
 */
package unnamed;

public final class NormalizingLocale implements LocaleInfo
{
	final LocaleInfo delegate;

	public NormalizingLocale(LocaleInfo delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public final String getLocale() {
		return delegate.getLocale();
	}

	@Override
	public final String getLanguageCode()
	{
		String languageCode = delegate.getLanguageCode();

		/**<----Special cases----->**/
		if ("el".equalsIgnoreCase(languageCode))
		{
			languageCode = "gr";
		}
		else if ("cs".equalsIgnoreCase(languageCode))
		{
			languageCode = "cz";
		}
		else if ("zh-Hans".equalsIgnoreCase(languageCode))
		{
			languageCode = "zh";
		}
		else if ("zh-Hant".equalsIgnoreCase(languageCode))
		{
			languageCode = "zw";
		}
		else if ("xx".equalsIgnoreCase(languageCode) || "xy".equalsIgnoreCase(languageCode))
		{
			languageCode = "en";
		}
		
		return languageCode;
	}

	@Override
	public final String getCountryCode()
	{
		String countryCode = delegate.getCountryCode();
		return "GB".equalsIgnoreCase(countryCode) ? "UK" : countryCode;
	}
}
