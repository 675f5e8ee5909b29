/*
 * Holds the normal and pressed bitmaps of a seek-range thumb along with sizes derived from the
 * normal bitmap. Instances come either from two drawable resource IDs or from createThumb, which
 * builds solid red and blue squares in code. The highlight and gray colors default at
 * construction.
 */
package com.solvito.android.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import unnamed.DensityUtils;

/**
 * Abstracts some properties of a seek range thumb thang
 */
public final class SeekThumb
{
	public static final int HIGHLIGHT_COLOR = Color.argb( 255, 51, 181, 229 );
	public static final int RED = Color.rgb( 255, 0, 0 );
	public static final int BLUE = Color.rgb( 0, 0, 255 );
	
	final Bitmap normalBitmap;
	final Bitmap pressedBitmap;
	
	final float halfHeight;
	final float halfWidth;	
	
	final float centerX;
	final float width;
	final int height;
	
	int color = HIGHLIGHT_COLOR;
	int grayColor = Color.GRAY;

	float trackOffset;
		
	private SeekThumb( Bitmap normal, Bitmap pressed )
	{
		if ( normal == null || pressed == null )
		{
			throw new IllegalArgumentException( "bitmaps must not be null" );			
		}
		
		this.normalBitmap = normal;
		this.width = this.normalBitmap.getWidth();
		this.height = this.normalBitmap.getHeight();
		// Every size comes from the normal bitmap, and the pressed bitmap's size is not read. For
		// example, 40×30 gives halfWidth 20, halfHeight 15, centerX 20 and trackOffset 3.
		this.halfHeight = 0.5f * this.height;
		this.halfWidth = 0.5f * this.width;
		
		this.trackOffset = 0.20f * this.halfHeight;
		this.centerX = this.halfWidth;
		
		this.pressedBitmap = pressed;			
	}
	
	/**
	 * Either decode may return null, which the private constructor rejects with
	 * IllegalArgumentException.
	 */
	public SeekThumb( final int normalResId, final int pressedResId, final Context context )
	{
		this(
			BitmapFactory.decodeResource( context.getResources(), normalResId ),
			BitmapFactory.decodeResource( context.getResources(), pressedResId )
		);		
	}
	
	static final SeekThumb createThumb( final Context context )
	{
		final int thumbSize = 25;
		final int thumbSizeInPixels = DensityUtils.dpToPx( thumbSize, context );
		// The side is 25 dp in pixels. For example, at 2 px per dp that is 50×50, an array of 2500
		// ints.
		final int[] values = new int[ thumbSizeInPixels * thumbSizeInPixels ];
		
		fill( values, RED );
		
		final Bitmap normalBitmap = Bitmap.createBitmap( values, thumbSizeInPixels, thumbSizeInPixels, Bitmap.Config.ARGB_8888 );

		// The array is reused. The red bitmap already holds its own pixel copy, so refilling it
		// with blue leaves that bitmap unchanged.
		fill( values, BLUE );
		
		final Bitmap selectedBitmap = Bitmap.createBitmap( values, thumbSizeInPixels, thumbSizeInPixels, Bitmap.Config.ARGB_8888 );
		
		return new SeekThumb( normalBitmap, selectedBitmap );
	}
	
	private static void fill( final int[] values, final int color )
	{
		for ( int i = 0; i < values.length; ++i )
		{
			values[ i ] = color;
		}
	}
}
