/*
 * Lays out a frame holding a price label and a tideline bar whose vertical position follows the
 * frame's height. onLayout sets the bar a quarter of the usable height up from the bottom, at
 * least minTop. Static fields carry the last position across every instance, so small changes
 * under 2px reuse the previous offset. getLastTop exposes that shared position.
 */
package net.brasaro.android.ui.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.LocalizedStrings;

import unnamed.DensityUtils;

public class TidelineFrameLayout extends RelativeLayout {

	private int spikeSize;
	private int itemSpace;

	private LinearLayout tidelineView;
	private TextView priceView;

	private double lowestPrice;
	/**
	 * lastTop, lastOffset and minTop are static, so every instance reads and overwrites them. The
	 * value -1 means not yet set.
	 */
	private static int lastTop = -1;
	private static int lastOffset = -1;
	private static int minTop = -1;

	public TidelineFrameLayout(Context context) {
		super(context);
		
		initView();
	}
	
	public TidelineFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView();
	}
	
	public TidelineFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}
	
	
	private void initView() {
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.tideline_frame, this, true);

		tidelineView = (LinearLayout) findViewById(R.id.timeline_tideline);
		priceView = (TextView) findViewById(R.id.timeline_tideline_price);
		
		itemSpace = (int) getContext().getResources().getDimension(R.dimen.timeline_item_padding) +
		(int) getContext().getResources().getDimension(R.dimen.timeline_item_spike_height);
		spikeSize = DensityUtils.dpToPx(32, getContext());
		if (minTop==-1){
			// Computed once, from the first instance's context, and then kept for all later ones.
			minTop = DensityUtils.dpToPx(20, getContext());
		}
	}
	
	
	public void setLowestPrice(double lowestPrice) {
		this.lowestPrice = lowestPrice;
		// Zero, negative, or values at or above Integer.MAX_VALUE show the currency symbol with
		// the "unknown" price text instead of a formatted number.
		if (lowestPrice <= 0 || lowestPrice >= Integer.MAX_VALUE) {
			priceView.setText(LocalizedStrings.getCurrencySymbol() + getContext().getString(R.string.timelinebrowse_price_unknown));
		}
		else {
			priceView.setText(LocalizedStrings.formatPrice((float)lowestPrice, false, true));
		}
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Example: height 500 and itemSpace 100 give index 100. With spikeSize 64, topV is 68 and
		// middleY is 100, so middleY always equals index before clamping.
		final int index = (int) (b - t - itemSpace) / 4;
		int topV = (index - spikeSize / 2);
		int middleY = topV + spikeSize / 2;
		if (middleY < minTop){
			topV = minTop - spikeSize / 2;
			middleY = minTop;
		}
		//moves of less than 2 pixels keep the previous offset
		if(Math.abs(middleY-lastTop)>=2){
		lastTop = middleY;
		lastOffset = topV;
		}else{
			topV = lastOffset;
		}
		// Offsets are measured from the bottom, so the bar spans from bottom - topV - spikeSize to
		// bottom - topV.
		final int bottom = (b - t - topV);
		final int top = bottom - spikeSize;
		tidelineView.layout(0, top, r - l, bottom);
		
	}
	
	/**
	 * Returns the middle position from the latest layout of any instance, or -1 if none has been
	 * laid out yet.
	 */
	public static int getLastTop(){
		return lastTop;
	}


}
