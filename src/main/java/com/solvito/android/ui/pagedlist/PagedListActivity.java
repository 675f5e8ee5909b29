/*
 * A list screen that pulls further pages from a PageSource as the user scrolls. The scroll
 * listener calls loadNextPage when no load is running and the first visible row is below both a
 * resource-defined cap and the source's total count. loadTask runs loadPage on a new thread, then
 * posts updateTask through the handler. That way the loading flag, the indicator and the adapter
 * are changed on the thread that built the activity. Subclasses must set pageSource and adapter
 * before scrolling or onResume use them.
 */
package com.solvito.android.ui.pagedlist;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import net.brasaro.android.R;

import java.io.IOException;

public abstract class PagedListActivity<T> extends ListActivity {
	
    
	/**
	 * Created with the activity, so it posts to that thread's looper.
	 */
	final Handler handler = new Handler();

	public PageSource<? extends T> pageSource;

	protected View loadingView = null;
	ArrayAdapter<? extends T> adapter;
	boolean resetOnResume;
	/**
	 * Set in loadNextPage and cleared only in updateTask, both on the handler's thread.
	 */
	boolean loading;
	
    Runnable loadTask = new Runnable() {
        @Override
        public final void run() {
            try {
				// A caught UnauthorizedException or IOException still reaches the post below, so
				// loading is cleared after such failures.
				PagedListActivity.this.pageSource.loadPage();
			} catch (UnauthorizedException e) {
				// unauthorized loads are ignored
			} catch (IOException e) {
				e.printStackTrace();
			}
            PagedListActivity.this.handler.post(PagedListActivity.this.updateTask);
        }
    };
    final Runnable updateTask = new Runnable() {
        @Override
        public final void run() {
            PagedListActivity.this.loading = false;
            if (PagedListActivity.this.loadingView != null) {
                // loadingView is either a row or, from onResume, the indicator itself.
                // View.findViewById returns the view when its own id matches, so both cases work.
                PagedListActivity.this.loadingView.findViewById(R.id.itemLoading).setVisibility(View.GONE);
            }
            PagedListActivity.this.adapter.notifyDataSetChanged();
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setOnScrollListener(new PagedScrollListener() {
            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount) {
                // For example, with a cap of 50 and 30 items in total, a first visible row of 10
                // triggers a load and a first visible row of 30 does not.
                if (!PagedListActivity.this.loading && firstVisibleItem < getResources().getInteger(R.integer.PagedListMaxItemsToLoad) && firstVisibleItem < PagedListActivity.this.pageSource.getTotalCount()) {
					// The last visible row is kept as loadingView only if it holds the indicator,
					// so updateTask can hide it later.
					View row = view.getChildAt(visibleItemCount - 1);
					View indicator = row != null ? row.findViewById(R.id.itemLoading) : null;
					PagedListActivity.this.loadingView = indicator != null ? row : null;
					if (indicator != null) {
						indicator.setVisibility(View.VISIBLE);
					}
                    PagedListActivity.this.loadNextPage();
                }
            }

            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        // When true, every onResume resets the source and refreshes the list before the status
        // check.
        this.resetOnResume = getIntent().getBooleanExtra("PAGED_LIST_ACTIVITY_RESET_ON_VIEW", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.resetOnResume) {
            this.pageSource.reset();
            this.adapter.notifyDataSetChanged();
        }
        // When the source's state has status 1, the activity-level indicator is shown and a load
        // is started.
        if (this.pageSource.state.status == 1) {
            this.loadingView = findViewById(R.id.itemLoading);
            this.loadingView.setVisibility(View.VISIBLE);
            loadNextPage();
        }
    }

    /**
     * Starts a loading thread unless one is already running.
     */
    public final void loadNextPage() {
        if (this.loading) {
            return;
        }
        this.loading = true;
        // A fresh thread is started for each page.
        new Thread(this.loadTask).start();
    }
}
