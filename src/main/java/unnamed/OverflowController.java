package unnamed;

import android.view.View;

/**
 * Controls the appearance and click listener of an "overflow" item.
 */
public interface OverflowController
{
	/**
	 * Listener runs when the overflow item is clicked.
	 */
	void		setOverflowClickListener(View.OnClickListener listener);

	void		setOverflowToActive();

	void		setOverflowToInactive();
}
