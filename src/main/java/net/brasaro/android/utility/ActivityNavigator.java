/*
 * Declares navigation operations on an activity: plain launches, launches carrying extras or
 * expecting a result, starting a prepared intent, and finishing.
 */
package net.brasaro.android.utility;

import android.app.Activity;
import android.content.Intent;

import unnamed.ExtraBundle;

public interface ActivityNavigator
{
	public void launchActivity(Class<? extends Activity> cls);
	public void finish();
	public void startActivity(Intent navigateIntent);

	public void launchActivityWithExtras(Class<? extends Activity> cls, ExtraBundle extras);
	public void launchActivityForResult(Class<? extends Activity> cls, int requestCode, ExtraBundle extras);
}
