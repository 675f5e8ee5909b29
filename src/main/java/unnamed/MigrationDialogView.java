/*
 * Declares the title, message and button operations that a migration dialog binder drives.
 */
package unnamed;

public interface MigrationDialogView
{
	void showButton();
	void setTitle(int titleId);
	void setMessage(CharSequence message);
	void hideButton();
}
