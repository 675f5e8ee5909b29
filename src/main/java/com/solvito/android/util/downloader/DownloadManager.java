/*
 * registerInterest returns true only for the first interest in a URL, which is the cue to call
 * download. At most four downloads run at once on a shared pool. Each run fetches the URL with an
 * HTTP GET, stores the body in the cache, then takes every interest off the registry in one call
 * and notifies them. unregisterListener cancels the pending task once the last listener leaves,
 * using a Future held weakly per URL string.
 */
package com.solvito.android.util.downloader;

import android.net.Uri;
import android.os.Handler;

import com.solvito.android.storage.CacheAccessError;
import com.solvito.android.storage.CacheStorage;
import com.solvito.util.LogTags;
import com.solvito.util.StreamUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.DownloadListener;
import unnamed.ImageLoader;

/**
 * Responsible for downloading content and notifying all listeners interested in it.
 * 
 * The registry contains a single entry per absolute URI, keyed by its string form. By obtaining the lock on the
 * {@link IRegisterCallbacks} interest registry, it is possible to obtain a list of all interested listeners, and so to
 * perform the update once at the end of a download.
 * 
 * This class triggers the download and removes the interests from the registry once it succeeds or fails. Each
 * listener is notified on its handler's thread where a handler is given, otherwise on the downloading thread, by
 * {@link #notifySuccess(List, Uri, CacheStorage)} and {@link #notifyFailure(List, int, String)}.
 */
class DownloadManager implements DownloadController
{
	private static final String TAG = LogTags.forClass( "kkutils", DownloadManager.class );

	/**
	 * Four worker threads, with further submissions queued.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool( 4 );
	/**
	 * Weak references let a finished Future be collected while its entry stays in the map until
	 * cancel removes it.
	 */
	private final Map<String, WeakReference<Future>> pendingFutures = new HashMap<String, WeakReference<Future>>();

	private final IRegisterCallbacks registry;

	DownloadManager( IRegisterCallbacks registry )
	{
		this.registry = registry;
	}

	private synchronized void track( String remoteUri, Future future )
	{
		final WeakReference<Future> weakReference = new WeakReference<Future>( future );
		// A second download of the same URL replaces the entry, so cancel reaches only the latest
		// task.
		pendingFutures.put( remoteUri, weakReference );
	}

	private synchronized void cancel( String remoteUri )
	{
		final WeakReference<Future> weakReference = pendingFutures.remove( remoteUri );
		final Future future = (null == weakReference) ? (null) : (weakReference.get());
		if ( null != future )
		{
			// false does not interrupt a running download. It only stops a queued one from
			// starting.
			future.cancel( false );
		}
	}

	@Override
	public final boolean unregisterListener( final Uri remoteUri, final DownloadListener listener )
	{
		final IRegisterCallbacks.Status status = registry.removeInterest( remoteUri.toString(), listener );

		// Only the last removal cancels. For example, with two listeners on one URL, the first
		// removal leaves the download running and returns false.
		if ( IRegisterCallbacks.Status.CALLBACK_REMOVED_NO_MORE_LISTENERS.equals( status ) )
		{
			String.format( "%s -- No more listeners registered - Cancelling Download", remoteUri.toString() );
			cancel( remoteUri.toString() );
			return true;
		}
		else if ( IRegisterCallbacks.Status.CALLBACK_REMOVED_LISTENERS_STILL_REMAIN.equals( status ) )
		{
			String.format( "%s -- Removed Listener - Leaving Download In Progress for Other Listeners", remoteUri.toString() );
		}
		else if ( IRegisterCallbacks.Status.CALLBACK_REMOVE_REQUEST_IGNORED_LISTENER_NOT_PRESENT.equals( status ) )
		{
			String.format( "%s -- Remove Listener Called but no longer registered", remoteUri.toString() );
		}
		
		return false;
	}

	@Override
	public final boolean registerInterest( final Uri remoteResource, final DownloadInterest interest )
	{
		final IRegisterCallbacks.Status status = registry.addInterest( remoteResource.toString(), interest );

		return IRegisterCallbacks.Status.DOWNLOAD_REQUIRED.equals( status );
	}

	@Override
	public final void download( final Uri remoteResource, final CacheStorage cacheStorage, final ImageLoader loader )
	{
		Future<?> future = executor.submit( new Runnable()
		{
			@Override
			public final void run()
			{
				final String remoteUri = remoteResource.toString();
				// Remains -1 when the request throws before a status line is read.
				int errorCode = -1;

				String.format( "%s -- Download Starting", remoteUri );

				final HttpClient client = new DefaultHttpClient();
				final HttpGet get = new HttpGet( remoteUri );
				// The loader gets the request before it is sent.
				loader.prepare( get );

				InputStream in = null;

				try
				{
					final HttpResponse response = client.execute( get );
					errorCode = response.getStatusLine().getStatusCode();

					// Only status 200 reads the body. Any other status, for example 404, fails
					// every interest with that code.
					if ( 200 == errorCode )
					{
						final HttpEntity entity = response.getEntity();

						if ( null != entity )
						{
							in = entity.getContent();

							if ( cacheStorage.store( remoteResource, in ) )
							{
								// removeAll runs only after the content is stored, so interests
								// added during the download are notified too.
								notifySuccess( registry.removeAll( remoteUri ), remoteResource, cacheStorage );
							}
							else
							{
								notifyFailure( registry.removeAll( remoteUri ), -1, remoteUri );
							}
						}
					}
					else
					{
						notifyFailure( registry.removeAll( remoteUri ), errorCode, remoteUri );
					}
				}
				catch ( Exception ex )
				{
					// Catches failures from the request, the store and any listener run
					// synchronously. errorCode is then -1 or the status read before the throw.
					notifyFailure( registry.removeAll( remoteUri ), errorCode, remoteUri );
				}
				finally
				{
					StreamUtils.closeQuietly( in );
					// Each task builds its own client, so shutting its connection manager down
					// touches no other download.
					client.getConnectionManager().shutdown();
				}
			}
		} );

		// Tracked after submit, so the task may already be running or finished by this point.
		track( remoteResource.toString(), future );
	}

	private void notifySuccess( final List<DownloadInterest> interests, final Uri remoteResource, final CacheStorage cacheStorage )
	{
		final int length = interests.size();

		String.format( "%s -- Download Complete, notifying (%d)", remoteResource.toString(), length );

		// The list has already left the registry, so it is iterated without the registry lock.
		for ( final DownloadInterest interest : interests )
		{
			final Handler handler = interest.handler;

			if ( null != handler )
			{
				handler.post( new Runnable()
				{
					@Override
					public final void run()
					{
						deliver( interest, remoteResource, cacheStorage );
					}
				} );
			}
			else
			{
				// Without a handler, the listener runs on the pool thread inside the download
				// task.
				deliver( interest, remoteResource, cacheStorage );
			}
		}
	}

	/**
	 * Each listener opens its own cache stream and becomes its owner, since it is not closed here.
	 * A cache read failure is reported as -1.
	 */
	private void deliver( final DownloadInterest interest, final Uri remoteUri, final CacheStorage cache )
	{
		InputStream in = null;

		try
		{
			in = cache.open( remoteUri );
			interest.listener.onSuccess( in );
		}
		catch ( CacheAccessError ex )
		{
			interest.listener.onFailure( -1 );
		}
	}

	private void notifyFailure( final List<DownloadInterest> interests, final int status, final String remoteResource )
	{
		final int length = interests.size();

		String.format( "%s -- Download Failed, notifying (%d)", remoteResource, length );

		for ( final DownloadInterest interest : interests )
		{
			final Handler handler = interest.handler;

			if ( null != handler )
			{
				handler.post( new Runnable()
				{
					@Override
					public final void run()
					{
						// status is captured per run, so every posted callback reports the same
						// code.
						interest.listener.onFailure( status );
					}
				} );
			}
			else
			{
				interest.listener.onFailure( status );
			}
		}
	}
}
