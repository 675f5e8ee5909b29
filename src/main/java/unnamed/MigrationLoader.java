/*
 * Reports ready only when the experiment toggle is on, the remote result has featureEnabled set,
 * and the expiry checker says the FEATURE_CHINA_MIGRATION key is due for the result's final date.
 */
package unnamed;

import net.brasaro.android.ads.AdRemoteConfig;
import net.brasaro.android.api.remoteconfig.ChinaMigrationResult;

public final class MigrationLoader implements Loadable<ChinaMigrationResult>
{
	private final ExperimentRegistry featureToggles;
	private final AdRemoteConfig config;
	private final ExpiryChecker expiry;
	private ChinaMigrationResult result = null;
	
	public MigrationLoader(ExperimentRegistry featureToggles, AdRemoteConfig config, ExpiryChecker expiry)
	{
		this.featureToggles = featureToggles;
		this.config = config;
		this.expiry = expiry;
	}
	
	@Override
	public final boolean isReady()
	{
		boolean isDue = false;
		if (this.featureToggles.isEnabled("FLA-546 ChinaMigration"))
		{
			// isReady caches the result here, so getValue returns null until isReady has run with
			// the toggle on. ConditionalLoader always calls isReady first.
			this.result = config.getChinaMigrationResult();
			isDue = result.featureEnabled && this.expiry.isDue("FEATURE_CHINA_MIGRATION", result.finalDate);
		}
		return isDue;
	}
	
	@Override
	public final ChinaMigrationResult getValue()
	{
		return this.result;
	}
}
