package com.solvito.android.util.downloader;

/**
 * Gives the one download controller shared by the app, so that a URL shown in several views is
 * fetched once.
 */
public final class Downloads
{
	private static DownloadController controller;

	private Downloads()
	{
	}

	public static synchronized DownloadController getController()
	{
		if ( null == controller )
		{
			controller = new DownloadManager( new CallbackRegistry() );
		}

		return controller;
	}
}
