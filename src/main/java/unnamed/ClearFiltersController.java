package unnamed;

import android.view.View;

/**
 * Controls the appearance and click listener of the "clear filters" item.
 */
public interface ClearFiltersController
{
	/**
	 * Listener runs when the clear filters item is clicked.
	 */
	void setClearFiltersClickListener(View.OnClickListener listener);

	void setClearFiltersToActive();

	void setClearFiltersToInactive();
}
