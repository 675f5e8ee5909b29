/*
 * Shows the migration dialog through the activity's support fragment manager. The result is
 * serialized into the fragment's arguments under MigrationDialogFragment.bundleKey, and the
 * fragment reads it back in onCreateView.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import net.brasaro.android.api.remoteconfig.ChinaMigrationResult;

public final class MigrationDialogLauncher implements MigrationDialogPresenter
{
	private final FragmentActivity activity;
	
	public MigrationDialogLauncher(FragmentActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void show(ChinaMigrationResult migrationResult)
	{
		FragmentManager fm = activity.getSupportFragmentManager(); 
		MigrationDialogFragment promo = new MigrationDialogFragment();
		// With this set, back presses and touches outside the dialog do not close it; the cancel
		// button's own dismiss call is the way out.
		promo.setCancelable(false);
		
		Bundle args = new Bundle();
		args.putSerializable(MigrationDialogFragment.bundleKey, migrationResult);
		promo.setArguments(args);
		
		promo.show(fm, "ChinaPromotionDialog");
	}
}
