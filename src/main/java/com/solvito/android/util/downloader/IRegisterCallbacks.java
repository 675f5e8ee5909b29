package com.solvito.android.util.downloader;

import java.util.List;

import unnamed.DownloadListener;

public abstract interface IRegisterCallbacks
{
	/**
	 * Results of registry calls; DownloadManager treats only DOWNLOAD_REQUIRED and
	 * CALLBACK_REMOVED_NO_MORE_LISTENERS as needing action.
	 */
	enum Status
	{
		DOWNLOAD_REQUIRED,
		CALLBACK_REMOVED_LISTENERS_STILL_REMAIN,
		CALLBACK_REMOVED_NO_MORE_LISTENERS,
		CALLBACK_REMOVE_REQUEST_IGNORED_LISTENER_NOT_PRESENT,
		CALLBACK_REGISTERED;
	}

	/**
	 * Returns DOWNLOAD_REQUIRED if a download is required for the given URL, or CALLBACK_REGISTERED if the
	 * interest was appended to an existing registration without triggering a download.
	 */
	public abstract Status addInterest( final String url, final DownloadInterest callback );

	/**
	 * Returns the status of the unregistration.
	 */
	public abstract Status removeInterest( final String url, final DownloadListener listener );

	/**
	 * This method unconditionally removes all interests in a given URL.
	 */
	public abstract List<DownloadInterest> removeAll( final String url );
}
