/*
 * Holds one process-wide LocaleFactory in a static field. getFactory returns null until setFactory
 * has been called.
 */
package unnamed;

public final class LocaleProvider
{	
	private static LocaleFactory factory;
	
	public static LocaleFactory getFactory()
	{
		return factory;
	}

	public static void setFactory(LocaleFactory value)
	{
		factory = value;	
	}
	
	public static interface LocaleFactory {
		LocaleInfo createLocale();
	}
}
