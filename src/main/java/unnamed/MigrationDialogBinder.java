/*
 * Fills a migration dialog view from a migration result: the constructor sets the title, and bind
 * chooses the message and the button state. A day count of zero gives the no-longer-usable message
 * with the button hidden. Any other count is formatted into a days phrase inside a longer
 * sentence; that phrase is styled bold and the button is shown.
 */
package unnamed;

import android.text.Spanned;

import net.brasaro.android.R;
import net.brasaro.android.api.remoteconfig.ChinaMigrationResult;

final class MigrationDialogBinder
{
	private final MigrationDialogView view;
	private final ResourceProvider strings;
	private final SpannableBuilder spans;
	
	public MigrationDialogBinder(MigrationDialogView view, ResourceProvider resources, SpannableBuilder spans)
	{
		this.view = view;
		this.strings = resources;
		this.spans = spans;
		this.view.setTitle(R.string.dialog_china_migration_title);
	}
	
	public final void bind(ChinaMigrationResult result)
	{
		CharSequence message;
		if (result.daysTillFinalDate == 0)
		{
			message = this.strings.getString(R.string.dialog_china_migration_no_longer_usable);
			this.view.hideButton();
		}
		else
		{
			String days = this.strings.getString(R.string.dialog_china_migration_upgrade_by_days, result.daysTillFinalDate);
			String full = this.strings.getString(R.string.dialog_china_migration_upgrade_by, days);
			// Finds where the days phrase sits inside the full sentence, so that only that range
			// is styled. For example, if the phrase is 6 characters long and starts at index 15,
			// characters 15 through 20 get the style, because the end index 21 is exclusive.
			int start = full.indexOf(days);
			this.spans.setText(full);
			this.spans.setSpan(R.style.TextStyle_Dialogs_Content_Bold, start, start + days.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			message = this.spans.getText();
			this.view.showButton();
		}
		
		this.view.setMessage(message);		
	}
}
