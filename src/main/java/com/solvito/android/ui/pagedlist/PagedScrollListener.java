package com.solvito.android.ui.pagedlist;

import android.widget.AbsListView;

/**
 * Scroll listener for paged lists: the total item count is not passed on, since the page source
 * knows it.
 */
public abstract class PagedScrollListener implements AbsListView.OnScrollListener
{
	public abstract void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount );

	@Override
	public final void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
	{
		onScroll( view, firstVisibleItem, visibleItemCount );
	}
}
