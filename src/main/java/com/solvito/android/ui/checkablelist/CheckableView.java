package com.solvito.android.ui.checkablelist;

/**
 * A list row that shows whether its item is selected.
 */
public interface CheckableView
{
	void setChecked( boolean checked );
}
