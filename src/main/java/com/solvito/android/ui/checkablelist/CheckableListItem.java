/*
 * A list row that inflates its own layout into itself. It pads itself by 5 dp on every side with a
 * 45 dp minimum height and shows a tick image when checked. Text goes to a TruncatableTextView
 * that is looked up once after inflation.
 */
package com.solvito.android.ui.checkablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.brasaro.android.R;
import com.solvito.android.ui.TruncatableTextView;

import unnamed.DensityUtils;

public class CheckableListItem extends LinearLayout implements CheckableView
{
	private TruncatableTextView textView;
	
	public CheckableListItem( Context context )
	{
		super( context );
		this.init();
	}

	public CheckableListItem( Context context, AttributeSet set )
	{
		super( context, set );
		this.init();
	}
	
	private void init()
	{
		// attachToRoot true puts the layout's children directly inside this LinearLayout, which
		// the findViewById calls rely on.
		LayoutInflater.from( this.getContext() ).inflate( R.layout.checkable_list_item, this, true );

		int BORDER_WIDTH = DensityUtils.dpToPx( 5, this.getContext() );
		int MINIMUM_HEIGHT = DensityUtils.dpToPx( 45, this.getContext() );

		this.setPadding( BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH );
		this.setMinimumHeight( MINIMUM_HEIGHT );

		textView = (TruncatableTextView)this.findViewById( R.id.checkable_list_item_text );		
	}
	
	@Override
	public void setChecked( boolean checked )
	{		
		// Looked up on each call. Unchecking sets no drawable rather than changing visibility.
		ImageView tick = (ImageView)findViewById(R.id.checkable_list_item_check);
		
		if (checked)
		{
			tick.setImageDrawable(getResources().getDrawable(R.drawable.checkable_item_tick));
		}
		else
		{
			tick.setImageDrawable(null);
		}		
	}
	
	public void setText( String text )
	{		
		textView.setTruncatableText( text );
	}
}
