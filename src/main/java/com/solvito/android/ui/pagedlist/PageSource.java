package com.solvito.android.ui.pagedlist;

import java.io.IOException;
import java.util.List;

/**
 * Loads a list page by page into the list an adapter shows. Pages are numbered from 0; an empty
 * page, or reaching the total count, ends the loading.
 */
public abstract class PageSource<T>
{
	public static final int STATUS_COMPLETE = 0;
	public static final int STATUS_MORE_PAGES = 1;

	public static final class State
	{
		public int status = STATUS_MORE_PAGES;
		public int nextPage = 0;
		public int totalCount = 0;
	}

	public final State state = new State();
	private final List<T> items;

	protected PageSource( List<T> items )
	{
		this.items = items;
	}

	/**
	 * Fetches one page. Subclasses report the total size of the list with setTotalCount.
	 */
	protected abstract List<? extends T> fetchPage( int page ) throws UnauthorizedException, IOException;

	public final synchronized void loadPage() throws UnauthorizedException, IOException
	{
		if ( state.status != STATUS_MORE_PAGES )
		{
			return;
		}

		final List<? extends T> page = fetchPage( state.nextPage );
		state.nextPage++;
		items.addAll( page );

		if ( page.isEmpty() || items.size() >= state.totalCount )
		{
			state.status = STATUS_COMPLETE;
		}
	}

	protected final synchronized void setTotalCount( int totalCount )
	{
		state.totalCount = totalCount;
	}

	public final synchronized int getTotalCount()
	{
		return state.totalCount;
	}

	/**
	 * Empties the list and starts again from the first page.
	 */
	public final synchronized void reset()
	{
		items.clear();
		state.status = STATUS_MORE_PAGES;
		state.nextPage = 0;
		state.totalCount = 0;
	}
}
