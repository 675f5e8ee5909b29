/*
 * Recovers the text of one view, chosen by id, from the view hierarchy state saved in an
 * activity's bundle, and keeps it for getSavedText.
 */
package net.brasaro.android.utility;

import android.util.SparseArray;
import android.widget.TextView;

import net.brasaro.android.R;

import unnamed.ActivityLifecycleBase;
import unnamed.ExtraBundle;
import unnamed.IntentStore;

public final class EmailStateRestorer
		extends ActivityLifecycleBase
{
	private final int emailViewId;
	/**
	 * Stays null when onCreate gets no bundle or no saved view hierarchy.
	 */
	private String savedText;

	public final String getSavedText()
	{
		return this.savedText;
	}

	public EmailStateRestorer(int emailViewId)
	{
		this.emailViewId = emailViewId;
	}

	@Override
	public final void onCreate(ExtraBundle savedInstanceState, IntentStore intent)
	{
		if (savedInstanceState != null && savedInstanceState.containsKey("android:viewHierarchyState"))
		{
			final String cValue = ((TextView.SavedState) ((SparseArray) savedInstanceState.getBundle("android:viewHierarchyState").getSparseParcelableArray("android:views"))
					.get(emailViewId)).toString();
			// Takes everything after "text=" up to but not including the last character, so a
			// string ending in "text=abc}" yields "abc".
			savedText = cValue.substring(cValue.indexOf("text=") + 5, cValue.length() - 1);
		}
	}
}
