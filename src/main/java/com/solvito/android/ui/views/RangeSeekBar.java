/*
 * Keeps both thumbs as fractions of the range (normalizedMin, normalizedMax) and converts them to
 * T only when values are read, using the boxed type of the minimum end. A touch-down picks the
 * nearer thumb, moves and drags move it through moveTo, and each thumb is clamped against the
 * other so the minimum never exceeds the maximum. The listener hears once on release, or on every
 * move when notifyWhileDragging is set. Drawing maps fractions onto a track inset by half a thumb
 * width at each end.
 */
package com.solvito.android.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar with two thumbs that select a minimum and a maximum value between two fixed ends. With
 * steps set, values snap to that many equal divisions of the range.
 */
public class RangeSeekBar<T extends Number> extends View
{
	public interface OnRangeSeekBarChangeListener<T>
	{
		void onRangeSeekBarValuesChanged( RangeSeekBar<?> seekBar, T minValue, T maxValue );
	}

	private enum Pressed { NONE, MIN, MAX }

	/**
	 * Kept as an object only so toValue can tell which number type to return.
	 */
	private final T absoluteMin;
	private final double absoluteMinValue;
	private final double absoluteMaxValue;
	private final Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
	private final RectF track = new RectF();

	private SeekThumb thumb;
	private int steps;
	private boolean notifyWhileDragging;
	private OnRangeSeekBarChangeListener<T> listener;
	/** Thumb positions as fractions of the range, 0 to 1. */
	private double normalizedMin = 0d;
	private double normalizedMax = 1d;
	private Pressed pressed = Pressed.NONE;

	public RangeSeekBar( T absoluteMin, T absoluteMax, Context context )
	{
		super( context );
		this.absoluteMin = absoluteMin;
		this.absoluteMinValue = absoluteMin.doubleValue();
		this.absoluteMaxValue = absoluteMax.doubleValue();
		// setThumb replaces this later and requests a layout, because the measured height comes
		// from thumb.height.
		this.thumb = SeekThumb.createThumb( context );
		setFocusable( true );
	}

	public final RangeSeekBar<T> setNotifyWhileDragging( boolean notifyWhileDragging )
	{
		this.notifyWhileDragging = notifyWhileDragging;
		return this;
	}

	/**
	 * 0 lets the values move freely.
	 */
	public final RangeSeekBar<T> setSteps( int steps )
	{
		this.steps = steps;
		// Existing positions move onto the new grid: with steps 4, 0.3 becomes round(1.2) / 4 =
		// 0.25.
		normalizedMin = snap( normalizedMin );
		normalizedMax = snap( normalizedMax );
		return this;
	}

	public final RangeSeekBar<T> setThumb( SeekThumb thumb )
	{
		this.thumb = thumb;
		requestLayout();
		return this;
	}

	public final RangeSeekBar<T> setOnRangeSeekBarChangeListener( OnRangeSeekBarChangeListener<T> listener )
	{
		this.listener = listener;
		return this;
	}

	public final T getSelectedMinValue()
	{
		return toValue( normalizedMin );
	}

	public final T getSelectedMaxValue()
	{
		return toValue( normalizedMax );
	}

	/**
	 * Values outside the range are clamped to it; the minimum never passes the maximum.
	 */
	public final void setSelectedMinValue( T value )
	{
		// With ends 0 and 100, a value of 150 becomes 1, then is held at normalizedMax.
		normalizedMin = Math.min( toNormalized( value.doubleValue() ), normalizedMax );
		invalidate();
	}

	public final void setSelectedMaxValue( T value )
	{
		normalizedMax = Math.max( toNormalized( value.doubleValue() ), normalizedMin );
		invalidate();
	}

	private double toNormalized( double value )
	{
		final double span = absoluteMaxValue - absoluteMinValue;
		// Equal ends would divide by zero, so every value then maps to 0.
		final double normalized = span == 0 ? 0d : ( value - absoluteMinValue ) / span;
		return snap( Math.max( 0d, Math.min( 1d, normalized ) ) );
	}

	private double snap( double normalized )
	{
		// With steps 10, 0.47 becomes round(4.7) / 10 = 0.5.
		return steps > 0 ? Math.round( normalized * steps ) / (double) steps : normalized;
	}

	/**
	 * The value in the number type of the range's ends, rounded for whole-number types.
	 */
	@SuppressWarnings( "unchecked" )
	private T toValue( double normalized )
	{
		// With Integer ends 10 and 20, a fraction of 0.35 gives 13.5, which rounds to 14.
		final double value = absoluteMinValue + normalized * ( absoluteMaxValue - absoluteMinValue );

		if ( absoluteMin instanceof Integer )
		{
			return (T) Integer.valueOf( (int) Math.round( value ) );
		}
		if ( absoluteMin instanceof Long )
		{
			return (T) Long.valueOf( Math.round( value ) );
		}
		if ( absoluteMin instanceof Float )
		{
			return (T) Float.valueOf( (float) value );
		}
		if ( absoluteMin instanceof Short )
		{
			return (T) Short.valueOf( (short) Math.round( value ) );
		}
		if ( absoluteMin instanceof Byte )
		{
			return (T) Byte.valueOf( (byte) Math.round( value ) );
		}
		// Reached for Double ends and for any type not matched above; the value is not rounded.
		return (T) Double.valueOf( value );
	}

	private float trackStart()
	{
		// Half a thumb in from the padding, so a thumb at 0 or 1 stays inside the view; trackWidth
		// removes one whole thumb width, half from each side.
		return getPaddingLeft() + thumb.halfWidth;
	}

	private float trackWidth()
	{
		return getWidth() - getPaddingLeft() - getPaddingRight() - thumb.width;
	}

	private float toScreenX( double normalized )
	{
		return (float) ( trackStart() + normalized * trackWidth() );
	}

	private double toNormalizedX( float x )
	{
		final float width = trackWidth();
		// Before layout the width is 0 or less and every touch maps to 0. Example: width 240,
		// paddings 10, thumb 20 gives start 20 and width 200, so x = 120 maps to 0.5.
		return width <= 0 ? 0d : snap( Math.max( 0d, Math.min( 1d, ( x - trackStart() ) / width ) ) );
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		// 200 pixels when the parent sets no width limit.
		int width = 200;
		if ( MeasureSpec.getMode( widthMeasureSpec ) != MeasureSpec.UNSPECIFIED )
		{
			width = MeasureSpec.getSize( widthMeasureSpec );
		}
		int height = thumb.height + getPaddingTop() + getPaddingBottom();
		if ( MeasureSpec.getMode( heightMeasureSpec ) != MeasureSpec.UNSPECIFIED )
		{
			// For both AT_MOST and EXACTLY the height is capped at the given size, so a smaller
			// limit crops the thumbs.
			height = Math.min( height, MeasureSpec.getSize( heightMeasureSpec ) );
		}
		setMeasuredDimension( width, height );
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		final float centerY = getPaddingTop() + thumb.halfHeight;

		// The whole track in grey, then the selected part in the thumb colour.
		track.set( trackStart(), centerY - thumb.trackOffset, trackStart() + trackWidth(), centerY + thumb.trackOffset );
		// The grey full track is drawn first, so the coloured selected part covers it between the
		// thumbs.
		paint.setColor( thumb.grayColor );
		canvas.drawRect( track, paint );
		track.left = toScreenX( normalizedMin );
		track.right = toScreenX( normalizedMax );
		paint.setColor( thumb.color );
		canvas.drawRect( track, paint );

		drawThumb( canvas, toScreenX( normalizedMin ), pressed == Pressed.MIN );
		drawThumb( canvas, toScreenX( normalizedMax ), pressed == Pressed.MAX );
	}

	private void drawThumb( Canvas canvas, float x, boolean isPressed )
	{
		final Bitmap bitmap = isPressed ? thumb.pressedBitmap : thumb.normalBitmap;
		// Shifted left by the thumb's centerX so the bitmap's centre sits on x.
		canvas.drawBitmap( bitmap, x - thumb.centerX, getPaddingTop(), paint );
	}

	/**
	 * A touch within a thumb's width picks the nearer thumb; when both sit together, a touch
	 * right of them takes the maximum.
	 */
	private Pressed thumbAt( float x )
	{
		final float minDistance = Math.abs( x - toScreenX( normalizedMin ) );
		final float maxDistance = Math.abs( x - toScreenX( normalizedMax ) );

		// A touch farther than one thumb width from both thumbs grabs neither, and onTouchEvent
		// passes it to View.
		if ( Math.min( minDistance, maxDistance ) > thumb.width )
		{
			return Pressed.NONE;
		}
		if ( minDistance == maxDistance )
		{
			// When the thumbs coincide, a touch at or left of them takes the minimum and one to
			// the right takes the maximum, so they can be pulled apart in either direction.
			return x > toScreenX( normalizedMax ) ? Pressed.MAX : Pressed.MIN;
		}
		return minDistance < maxDistance ? Pressed.MIN : Pressed.MAX;
	}

	private void moveTo( float x )
	{
		final double normalized = toNormalizedX( x );

		if ( pressed == Pressed.MIN )
		{
			// A dragged thumb stops at the other one instead of passing it.
			normalizedMin = Math.min( normalized, normalizedMax );
		}
		else if ( pressed == Pressed.MAX )
		{
			normalizedMax = Math.max( normalized, normalizedMin );
		}
		invalidate();
	}

	private void notifyListener()
	{
		if ( listener != null )
		{
			listener.onRangeSeekBarValuesChanged( this, getSelectedMinValue(), getSelectedMaxValue() );
		}
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		if ( !isEnabled() )
		{
			return false;
		}

		switch ( event.getActionMasked() )
		{
			case MotionEvent.ACTION_DOWN:
				pressed = thumbAt( event.getX() );
				if ( pressed == Pressed.NONE )
				{
					return super.onTouchEvent( event );
				}
				setPressed( true );
				if ( getParent() != null )
				{
					// Keeps a scrolling parent from taking over the drag.
					getParent().requestDisallowInterceptTouchEvent( true );
				}
				// The thumb jumps to the touch point on touch-down.
				moveTo( event.getX() );
				return true;

			case MotionEvent.ACTION_MOVE:
				if ( pressed != Pressed.NONE )
				{
					moveTo( event.getX() );
					if ( notifyWhileDragging )
					{
						notifyListener();
					}
				}
				return true;

			case MotionEvent.ACTION_UP:
				if ( pressed != Pressed.NONE )
				{
					moveTo( event.getX() );
					pressed = Pressed.NONE;
					setPressed( false );
					invalidate();
					// Sent after the press is cleared, with the position from the last moveTo.
					notifyListener();
				}
				return true;

			case MotionEvent.ACTION_CANCEL:
				// Cancel ends the press without moving the thumb or notifying, so the values stay
				// where the last move left them.
				pressed = Pressed.NONE;
				setPressed( false );
				invalidate();
				return true;

			default:
				return super.onTouchEvent( event );
		}
	}
}
