/*
 * Decides when a keyed prompt is due, using a per-key date that markSeen stores in preferences as
 * today's formatted date. isDue returns true when nothing is stored, when the given date formats
 * the same as today, or when DateRangeChecker counts a positive day gap from it to today. It also
 * returns true when the stored date is at least a day away from today in either direction, and
 * returns false otherwise.
 */
package unnamed;

import java.util.Date;

import net.brasaro.android.PreferenceStore;
import net.brasaro.android.api.remoteconfig.DateConverter;

public final class FeatureExpiryChecker implements ExpiryChecker, SeenTracker
{	
	private final PreferenceStore settings;
	private final DateConverter remoteConfig;
	
	public FeatureExpiryChecker(PreferenceStore settings, DateConverter config)
	{
		this.settings = settings;
		this.remoteConfig = config;
	}
	
	@Override
	public final boolean isDue(String key, Date date2)
	{
		boolean isValid = true;
		String lastStoredEndDate = this.settings.getValue(key, null);
		
		Date oldDate = this.remoteConfig.parse(lastStoredEndDate);
		// Today is formatted and then parsed again so that it has the same precision as the stored
		// value it is compared with.
		Date currentDate = this.remoteConfig.parse(this.remoteConfig.formatToday());
		
		// Never stored before: due. Stored but today unknown: not due.
		if (oldDate != null)
		{
			if (currentDate != null)
			{
				boolean reachedDate = DateRangeChecker.daysBetween(date2, currentDate, CalendarFactory.newCalendar().getTimeZone(), false) > 0 || this.remoteConfig.format(currentDate).equals(this.remoteConfig.format(date2));
				
				if (reachedDate
						|| DateRangeChecker.daysBetween(oldDate, currentDate, CalendarFactory.newCalendar().getTimeZone(), false) >= 1
						|| DateRangeChecker.daysBetween(currentDate, oldDate, CalendarFactory.newCalendar().getTimeZone(), false) >= 1)
				{
					return isValid;
				}
			}
			isValid = false;
		}
		return isValid;
	}
	
	@Override
	public final void markSeen(String key)
	{
		settings.setValue(key, this.remoteConfig.formatToday());
	}
}
