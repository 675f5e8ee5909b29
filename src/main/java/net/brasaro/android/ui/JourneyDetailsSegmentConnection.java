/*
 * Shows one connection row between two segments. The TextView chosen by connectionFormat.viewId is
 * made visible, filled when the format carries text, and indented so it lines up past the time
 * column.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;

import unnamed.DensityUtils;

/**
 * Display the connecting information between two segments
 */
public class JourneyDetailsSegmentConnection extends LinearLayout {
    private TextView linesseparator;

    public JourneyDetailsSegmentConnection(Context context, ConnectionFormat connectionFormat,
			String fixedLengthForTime) {
		super(context);
		
		View v = LayoutInflater.from(getContext()).inflate(R.layout.journey_details_segment_connection, null, false);
        addView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        linesseparator = (TextView) findViewById(connectionFormat.viewId);
        linesseparator.setVisibility(View.VISIBLE);
        
        // With empty text, the outer connection container keeps its layout visibility and the
        // chosen view keeps its layout text.
        if (!"".equals(connectionFormat.text)) {
            findViewById(R.id.journey_details_segment_connection).setVisibility(View.VISIBLE);
            linesseparator.setText( connectionFormat.text);  
        }
        
        // Left padding is the rendered width of the longest time label plus 30 dp, so the line
        // starts past the time column. Right padding is 5 dp.
        linesseparator.setPadding((int)linesseparator.getPaint().measureText(fixedLengthForTime) + DensityUtils.dpToPx(30,getContext()) , 0,  DensityUtils.dpToPx(5,getContext()), 0);
        
    }
}
