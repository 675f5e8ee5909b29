/*
 * Pairs a download listener with the Handler whose thread receives its callbacks. In
 * DownloadManager, a null handler makes callbacks run on the downloading thread.
 */
package com.solvito.android.util.downloader;

import android.os.Handler;

import unnamed.DownloadListener;

/**
 * Simple data holder class.
 */
public final class DownloadInterest
{
	public final Handler handler;
	public final DownloadListener listener;

	public DownloadInterest( final Handler handler, final DownloadListener listener )
	{
		this.handler = handler;
		this.listener = listener;
	}
}
