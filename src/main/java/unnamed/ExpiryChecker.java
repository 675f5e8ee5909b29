/*
 * Declares a check of whether a keyed item is due, given a date.
 */
package unnamed;

import java.util.Date;

public interface ExpiryChecker
{
	boolean isDue(String key, Date date);
}
