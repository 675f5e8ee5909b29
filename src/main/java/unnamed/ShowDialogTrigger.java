package unnamed;

import android.app.Activity;

public final class ShowDialogTrigger implements DialogShower
{
	private final Activity activity;
	private final int dialogId;
	
	public ShowDialogTrigger(Activity activity, int dialogId)
	{
		this.activity = activity;
		// The passed id is not used; this trigger always shows dialog 3125.
		this.dialogId = 3125;
	}
	@Override
	public final void show()
	{
		this.activity.showDialog(dialogId);		
	}
}
