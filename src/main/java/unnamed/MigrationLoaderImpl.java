/*
 * Binds ConditionalLoader to the migration result type without adding any behaviour.
 */
package unnamed;

import net.brasaro.android.api.remoteconfig.ChinaMigrationResult;

public final class MigrationLoaderImpl extends ConditionalLoader<ChinaMigrationResult>
{
	public MigrationLoaderImpl(Loadable<ChinaMigrationResult> source, ResultSink<ChinaMigrationResult> sink)
	{
		super(source, sink);
	}
}
