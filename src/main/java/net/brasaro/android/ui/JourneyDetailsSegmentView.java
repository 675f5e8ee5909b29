/*
 * Shows one flight segment row: departure and arrival times, origin and destination, duration, day
 * offset, flight info, carrier logo and an optional code-share line. Rows are built in code and
 * filled by setSegmentInfo. Each row is then given a shared time-column width so times align
 * across rows and with the connection lines. Code-share text and its visibility are set
 * separately, once the carrier lookup answers.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.android.ui.CachedImageView;
import com.solvito.android.ui.TruncatableTextView;

import net.brasaro.android.R;

import unnamed.DensityUtils;

/***
 * Display a segment copy
 */
public class JourneyDetailsSegmentView extends LinearLayout {
    /**
     * Assigned only in setSegmentInfo, and read later by setFixedLengthForTimeForViewAlignment.
     */
    private TextView departureTimeView;
    private TextView arrivalTimeView;

    public JourneyDetailsSegmentView(Context context) {
        super(context);
        init();
    }

    public JourneyDetailsSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Data for the segments that were calculated in the {@link SegmentSummary}
     * @param seg The Segment summary to show
     */
    public void setSegmentInfo(SegmentSummary seg) {
        // Child views are looked up on each call from the layout that init inflated into this
        // view.
        departureTimeView = (TextView) findViewById(R.id.journey_details_segment_departure_time);
        departureTimeView.setText(seg.departureTime);
        arrivalTimeView = (TextView) findViewById(R.id.journey_details_segment_arrival_time);
        arrivalTimeView.setText(seg.arrivalTime);
        ((TruncatableTextView) findViewById(R.id.journey_details_segment_origin)).setTruncatableText(seg.origin);
        ((TruncatableTextView) findViewById(R.id.journey_details_segment_destination)).setTruncatableText(seg.destination);
        ((TextView) findViewById(R.id.journey_details_segment_duration)).setText(seg.duration);
        ((TextView) findViewById(R.id.journey_details_segment_days_between_departure_and_arrival)).setText(seg.daysBetweenDepartureAndArrival);
        ((TextView) findViewById(R.id.journey_details_segment_flight_info)).setText(seg.flightInfo);

        ((CachedImageView) findViewById(R.id.carrier_logo)).setRemoteUrl(seg.carrierLogoUrl);

    }

    /**
     * This will give the maximum length so all times will be aligned, this value is
     * used in the {@link JourneyDetailsSegmentConnection}
     * @param fixedLengthForTime the max time length of all segments
     */
    public void setFixedLengthForTimeForViewAlignment(String fixedLengthForTime) {
        // Must be called after setSegmentInfo, which assigns both time views. The width is the
        // longest label's rendered width in the departure view's paint. Both views get it, so the
        // two columns match.
        int width = (int) departureTimeView.getPaint().measureText(fixedLengthForTime);
        departureTimeView.setWidth(width);
        arrivalTimeView.setWidth(width);
    }

    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Horizontal padding comes from a dimension resource. Top padding is 10 dp and bottom
        // padding is half of that.
        int leftPadding = (int) getResources().getDimension(R.dimen.PaddingFromCardEdgeToContent);
        int verticalPadding = DensityUtils.dpToPx(10, getContext());
        setPadding(leftPadding, verticalPadding, leftPadding, verticalPadding / 2);
        setOrientation(VERTICAL);
        // Inflated after orientation and padding are set, with this view as the parent, so the
        // segment views become its direct children.
        LayoutInflater.from(getContext()).inflate(R.layout.journey_details_segment_view, this, true);
    }

    public void setCodeShare(String operatedBy) {
        ((TextView) findViewById(R.id.journey_details_code_share_text)).setText(operatedBy);
    }

	public void setCodeShareVisibility(int visibility) {
	    findViewById(R.id.journey_details_code_share_text).setVisibility(visibility);
	}
}
