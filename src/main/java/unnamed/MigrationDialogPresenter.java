/*
 * Declares showing a migration result to the user.
 */
package unnamed;

import net.brasaro.android.api.remoteconfig.ChinaMigrationResult;

public interface MigrationDialogPresenter
{
	void show(ChinaMigrationResult migrationResult);
}
