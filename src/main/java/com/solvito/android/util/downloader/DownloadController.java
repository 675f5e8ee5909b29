package com.solvito.android.util.downloader;

import android.net.Uri;

import com.solvito.android.storage.CacheStorage;

import unnamed.DownloadListener;
import unnamed.ImageLoader;

/**
 * Callers call registerInterest first and call download only when it returns true, so each URL is
 * fetched once for all its listeners.
 */
public interface DownloadController
{
	/**
	 * Unregisters a listener from the download of the given URL.
	 * 
	 * @param remoteUri The URL being downloaded.
	 * @param listener The object which has previously been registered as a download listener.
	 * @return true if it was the last listener and the download was cancelled, otherwise false.
	 */
	public abstract boolean unregisterListener( Uri remoteUri, DownloadListener listener );

	/**
	 * Registers the listener with a given handler and remote URI.
	 * 
	 * @param remoteUri The URL considered as the 'key' when examining duplicate requests for download.
	 * @param interest The interested listener and handler / Handlerless thread.
	 * 
	 * @return true if a download is required for this URL, otherwise false.
	 */
	public abstract boolean registerInterest( Uri remoteUri, DownloadInterest interest );
	
	/**
	 * Initiates a download based on the URI listed.
	 * 
	 * @param remoteResource The resource URL which is used as the 'key' when examining duplicate requests for download.
	 * @param cacheStorage The file cache in which to save the downloaded content.
	 * @param loader The loader which prepares the download request.
	 */
	public abstract void download( final Uri remoteResource, final CacheStorage cacheStorage, final ImageLoader loader );
}
