/*
 * Renders the header above one direction's segments: a title with a plane icon, for outbound or
 * return, plus the formatted departure date. Both constructors inflate the same header layout as a
 * full-width child.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;

import unnamed.DensityUtils;

/**
 * Display the Departure date
 */
public class JourneyDetailsSegmentHeader extends LinearLayout {
    public JourneyDetailsSegmentHeader(Context context) {
        super(context);
        inflateLayout();
    }

    public JourneyDetailsSegmentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.journey_details_segment_header, null, false);
        addView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Will display the segment header with the date and if the header is outbound or inbound  
     * @param headerInfo the header to show
     */
    public void setHeader(SegmentHeaderInfo headerInfo) {
        // The header container is forced visible on every call, whatever its visibility in the
        // layout.
        findViewById(R.id.journey_details_segment_header).setVisibility(View.VISIBLE);
        TextView tv = (TextView) findViewById(R.id.journey_details_segment_header_title);

        // Only Outbound is tested. Every other header type falls through to the return title and,
        // below, to the north-west plane icon.
        int textId = headerInfo.headerType.equals(SegmentHeaderInfo.HeaderType.Outbound) ? R.string.journey_outbound : R.string.journey_return;
        int imagePadding;
        int imageId;
        imagePadding = 5;

        imageId = headerInfo.headerType.equals(SegmentHeaderInfo.HeaderType.Outbound) ? R.drawable.searchresults_tableheader_plane_ne_normal : R.drawable.searchresults_tableheader_plane_nw_normal;
        String text = getContext().getString(textId);

        tv.setText(text);

        // The icon sits left of the title at its intrinsic size, with 5 dp between them.
        tv.setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0);
        tv.setCompoundDrawablePadding(DensityUtils.dpToPx(imagePadding, getContext()));

        ((TextView) findViewById(R.id.journey_details_segment_header_date)).setText(headerInfo.formatDate());
    }
}
