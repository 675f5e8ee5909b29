/*
 * Receives a loaded migration result, marks the same key the loader checks as seen, and then shows
 * the result if it is not null.
 */
package unnamed;

import net.brasaro.android.api.remoteconfig.ChinaMigrationResult;

public final class MigrationResultSink implements ResultSink<ChinaMigrationResult>
{
	private final SeenTracker tracker;
	private final MigrationDialogPresenter presenter;
	
	public MigrationResultSink(SeenTracker tracker, MigrationDialogPresenter presenter)
	{
		this.tracker = tracker;
		this.presenter = presenter;
	}
	@Override
	public final void accept(ChinaMigrationResult result)
	{
		// Marked even for a null result, so the expiry check suppresses a repeat on the next run.
		this.tracker.markSeen("FEATURE_CHINA_MIGRATION");
		if (result != null){
			this.presenter.show(result);
		}
	}
}
