package unnamed;

import android.app.Activity;

public final class ShowDialogTrigger implements DialogShower
{
	private final Activity activity;
	private final int dialogId;
	
	public ShowDialogTrigger(Activity activity, int dialogId)
	{
		this.activity = activity;
		// The passed id is the dialog this trigger shows.
		this.dialogId = dialogId;
	}
	@Override
	public final void show()
	{
		this.activity.showDialog(dialogId);		
	}
}
