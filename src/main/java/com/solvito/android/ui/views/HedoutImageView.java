/*
 * An abstract cached image view whose subclasses supply a cache key. It always loads through
 * ImageLoader.create(). Both constructors read the key once, after the superclass constructor
 * returns.
 */
package com.solvito.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.solvito.android.ui.CachedImageView;
import com.solvito.util.LogTags;

import unnamed.ImageLoader;

public abstract class HedoutImageView extends CachedImageView
{
	private static final String TAG = LogTags.forClass( "HedoutImageView", HedoutImageView.class );

	private final int mode = 1;
	private final String cacheKey;

	public HedoutImageView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		this.cacheKey = this.getCacheKey();
	}
	
	public HedoutImageView( Context context )
	{
		super( context );
		this.cacheKey = this.getCacheKey();
	}	
	
	/**
	 * Runs during construction, before subclass field initializers, so it must not depend on
	 * subclass fields.
	 */
	protected abstract String getCacheKey();
	
	@Override
	protected final ImageLoader createLoader()
	{
		return ImageLoader.create();
	}
}
