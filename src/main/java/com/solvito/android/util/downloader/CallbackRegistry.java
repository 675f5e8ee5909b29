/*
 * A synchronized map from URL string to the list of interests waiting on that download. The first
 * interest for a URL reports that a download is required, and later interests only append. Removal
 * finds an interest by listener identity and drops the URL once its list empties. removeAll hands
 * the whole list to the caller and forgets the URL, so a later add starts a fresh registration.
 */
package com.solvito.android.util.downloader;

import com.solvito.util.LogTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DownloadListener;

class CallbackRegistry implements IRegisterCallbacks
{
	private static final String TAG = LogTags.forClass( "kkutils", CallbackRegistry.class );
	private final Map<String, List<DownloadInterest>> listenersByUrl = new HashMap<String, List<DownloadInterest>>();

	@Override
	public final synchronized Status addInterest( final String url, final DownloadInterest interest )
	{
		Status status = Status.CALLBACK_REGISTERED;
		List<DownloadInterest> interests = listenersByUrl.get( url );

		// An empty list counts as no registration, so it also yields DOWNLOAD_REQUIRED.
		if ( null == interests || 0 == interests.size() )
		{
			// This is another strong reference to the object in the enclosing map.
			interests = new ArrayList<DownloadInterest>();
			listenersByUrl.put( url, interests );

			status = Status.DOWNLOAD_REQUIRED;
		}

		// contains uses equals. DownloadInterest does not override equals, so only the same
		// instance is skipped, and a repeat add still returns the status computed above.
		if ( !interests.contains( interest ) )
		{
			interests.add( interest );
			String.format( "%s -- Adding Interest (%d)", url, interests.size() );
		}

		return status;
	}

	@Override
	public final synchronized Status removeInterest( final String url, final DownloadListener listener )
	{
		Status result = Status.CALLBACK_REMOVE_REQUEST_IGNORED_LISTENER_NOT_PRESENT;
		final List<DownloadInterest> interests = listenersByUrl.get( url );

		if ( null != interests )
		{
			DownloadInterest interest = null;

			for ( DownloadInterest potential : interests )
			{
				// Matched by reference. Only the first matching interest is removed, so a listener
				// wrapped in two interests stays registered once.
				if ( potential.listener == listener )
				{
					interest = potential;
					break;
				}
			}

			if ( null != interest )
			{
				result = Status.CALLBACK_REMOVED_LISTENERS_STILL_REMAIN;

				// If this listener exists then remove it from the list.
				interests.remove( interest );

				if ( 0 == interests.size() )
				{
					// No listeners remain, so the URL is dropped from the registry.
					result = Status.CALLBACK_REMOVED_NO_MORE_LISTENERS;
					listenersByUrl.remove( url );
				}
			}
		}

		return result;
	}

	@Override
	public final synchronized List<DownloadInterest> removeAll( final String url )
	{
		List<DownloadInterest> result = listenersByUrl.remove( url );

		// Never returns null, so callers can iterate the result directly.
		if ( null == result )
		{
			result = new ArrayList<DownloadInterest>();
		}

		return result;
	}
}
