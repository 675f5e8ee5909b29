/*
 * Returns a freshly constructed RecentCarHireSearch on each call to create.
 */
package unnamed;

import net.brasaro.android.api.model.RecentCarHireSearch;

public final class RecentCarHireSearchCreator implements RecentCarHireSearchFactory
{
	@Override
	public final RecentCarHireSearch create()
	{
		return new RecentCarHireSearch();
	}
}
