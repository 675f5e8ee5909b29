/*
 * Returns a freshly constructed RecentHotelSearch on each call.
 */
package unnamed;

import net.brasaro.android.api.model.RecentHotelSearch;

public final class RecentHotelSearchCreator implements RecentHotelSearchFactory
{
	@Override
	public final RecentHotelSearch create()
	{
		return new RecentHotelSearch();
	}
}
