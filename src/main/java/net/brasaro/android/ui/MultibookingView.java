package net.brasaro.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.model.journeydetails.ItinerarySeg;

import unnamed.AndroidTextFormatter;
import unnamed.PlaceFormatter;
import unnamed.PlaceLabelFormatter;
import unnamed.ResourceStrings;

/**
 * Creates the row between segment and booking options.
 */
public class MultibookingView extends RelativeLayout {

    private final AndroidTextFormatter segmentInfoFactory;
    private final PlaceFormatter bookingFactory;
    private JourneyDetailsSegmentView segmentView;
    private TextView priceView;
    private SegmentSummary segmentInfo;

    public MultibookingView(Context context) {
        super(context);

    	segmentInfoFactory = new AndroidTextFormatter(context);
        bookingFactory = new PlaceLabelFormatter(new AndroidTextFormatter(context), new ResourceStrings(context.getResources()));
        
        View v = LayoutInflater.from(getContext()).inflate(R.layout.multi_booking_view_selector, null, false);
        addView(v, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the booking view info and renders the segment, price, header
     *
     * @param segment   Itinerary segment to be rendered
     * @param booking   Itinerary booking item to be rendered
     * @param header    Header type of the segment
     * @param filterString String used when summarizing the segment
     */
    public void setInfo(ItinerarySeg segment, ItineraryBookingItem booking, SegmentHeaderInfo.HeaderType header, String filterString , net.brasaro.android.ui.MultipleBookingsOption.OnBookingActionListener listener , boolean isBookingItemCompleted , int bookingItemId , String priceStr) {
    	
    	// A new builder is made on each call from the two formatters held by this view.
    	SegmentSummaryBuilder synthesizer = new SegmentSummaryBuilder(segmentInfoFactory, bookingFactory);
    
        // Kept for getSegmentSummary, which fails if setInfo has not run.
        segmentInfo = synthesizer.summarize(segment, filterString);
    	
        JourneyDetailsSegmentHeader headerView = (JourneyDetailsSegmentHeader) findViewById(R.id.multibooking_segment_header);
        SegmentHeaderInfo headerInfo = new SegmentHeaderInfo(header, segment.departureDate);
        headerView.setHeader(headerInfo);

        segmentView = (JourneyDetailsSegmentView) findViewById(R.id.multibooking_segment_view);
        segmentView.setSegmentInfo(segmentInfo);

        MultipleBookingsOption booking_container = (MultipleBookingsOption)findViewById(R.id.booking_container);
       
        booking_container.setParams(booking,listener , isBookingItemCompleted , bookingItemId );
        
        // priceStr must not be null. priceView is assigned only here, so setFixedLengthForTime
        // needs an earlier setInfo with a non-empty price.
        if (!priceStr.equals("")) {
	        priceView = (TextView) findViewById(R.id.journey_details_segment_price);
	        priceView.setVisibility(View.VISIBLE);
	        priceView.setText(priceStr);
        }
    }

    /**
     * This will give the maximum length so all times will be aligned
     * @param fixedLengthForTime the max time length of all segments
     */
    public void setFixedLengthForTime(String fixedLengthForTime) {
    	segmentView.setFixedLengthForTimeForViewAlignment(fixedLengthForTime );
    	int width = (int) priceView.getPaint().measureText(fixedLengthForTime);
    	// Adds the time width to the current total left padding. Each call therefore shifts the
    	// price further right by that width.
    	priceView.setPadding(width + priceView.getTotalPaddingLeft(), 0, 0, 0);
	}    

    /**
     * Returns the longest time text of the segment, or an empty string
     * @return The segment info
     */
	public final String getSegmentSummary() {
		String segmentSummary = "";
		segmentSummary = segmentInfo.getLongestTime().length() > segmentSummary.length() ? segmentInfo.getLongestTime() : segmentSummary;
		return segmentSummary;
	}
}
