package com.solvito.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solvito.android.storage.CacheAccessError;
import com.solvito.android.storage.CacheHitStrategy;
import com.solvito.android.storage.CacheStorage;
import com.solvito.android.util.downloader.DownloadController;
import com.solvito.android.util.downloader.DownloadInterest;
import com.solvito.android.util.downloader.Downloads;
import com.solvito.util.StreamUtils;

import java.io.File;
import java.io.InputStream;

import unnamed.DownloadListener;
import unnamed.ImageLoader;

/**
 * Image view that shows a remote image: from the app's image cache when it is there, otherwise
 * downloaded into the cache, showing the placeholder (or a spinner) meanwhile and on failure.
 */
public class CachedImageView extends ImageView implements DownloadListener
{
	private static final String CACHE_FOLDER = "images";

	private final Handler handler = new Handler( Looper.getMainLooper() );
	private Drawable placeholder;
	private boolean showSpinner = true;
	private Uri remoteUri;
	private CacheHitStrategy cacheHitStrategy;

	public CachedImageView( Context context )
	{
		super( context );
	}

	public CachedImageView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	/**
	 * The loader that prepares each download request.
	 */
	protected ImageLoader createLoader()
	{
		return ImageLoader.create();
	}

	public void setPlaceholder( Drawable placeholder )
	{
		this.placeholder = placeholder;
	}

	/**
	 * A cache asked before the disk cache, which keeps what the disk cache gives.
	 */
	public void setCacheHitStrategy( CacheHitStrategy cacheHitStrategy )
	{
		this.cacheHitStrategy = cacheHitStrategy;
	}

	/**
	 * Stops waiting for the download of the current URL; it is no longer delivered to this view.
	 */
	public void cancelLoad()
	{
		if ( null != remoteUri )
		{
			Downloads.getController().unregisterListener( remoteUri, this );
			remoteUri = null;
		}
	}

	public void setShowSpinner( boolean showSpinner )
	{
		this.showSpinner = showSpinner;
	}

	/**
	 * Shows the image at the URL; null shows the placeholder. A download still running for an
	 * earlier URL is no longer delivered to this view.
	 */
	public void setRemoteUrl( String url )
	{
		final DownloadController controller = Downloads.getController();

		if ( null != remoteUri )
		{
			controller.unregisterListener( remoteUri, this );
			remoteUri = null;
		}

		if ( null == url )
		{
			setImageDrawable( placeholder );
			return;
		}

		final Uri uri = Uri.parse( url );
		final CacheStorage cache = new CacheStorage( new File( getContext().getCacheDir(), CACHE_FOLDER ) );

		final InputStream kept = null == cacheHitStrategy ? null : cacheHitStrategy.lookup( uri );
		if ( null != kept )
		{
			onSuccess( kept );
			return;
		}

		try
		{
			final InputStream cached = cache.open( uri );
			onSuccess( null == cacheHitStrategy ? cached : cacheHitStrategy.remember( uri, cached ) );
			return;
		}
		catch ( CacheAccessError notCached )
		{
			// Not cached yet: download it below.
		}

		remoteUri = uri;
		showLoading();

		if ( controller.registerInterest( uri, new DownloadInterest( handler, this ) ) )
		{
			controller.download( uri, cache, createLoader() );
		}
	}

	private void showLoading()
	{
		if ( showSpinner )
		{
			setImageResource( android.R.drawable.progress_indeterminate_horizontal );
			final Drawable spinner = getDrawable();

			if ( spinner instanceof Animatable )
			{
				( (Animatable) spinner ).start();
			}
		}
		else
		{
			setImageDrawable( placeholder );
		}
	}

	@Override
	public void onSuccess( InputStream content )
	{
		remoteUri = null;
		final Bitmap bitmap;

		try
		{
			bitmap = BitmapFactory.decodeStream( content );
		}
		finally
		{
			StreamUtils.closeQuietly( content );
		}

		// Content that is not an image is treated like a failed download.
		if ( null == bitmap )
		{
			setImageDrawable( placeholder );
		}
		else
		{
			setImageBitmap( bitmap );
		}
	}

	@Override
	public void onFailure( int statusCode )
	{
		remoteUri = null;
		setImageDrawable( placeholder );
	}
}
