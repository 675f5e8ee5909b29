/*
 * Fills a vertical card with the itinerary of one journey result: an outbound block and an inbound
 * block. Each block is a date header followed by segment rows, with a connection row between
 * consecutive segments. setJourneyResult first summarizes every segment, then finds the longest
 * time label across both directions and passes it down, so every time column and connection line
 * shares one left edge. Each segment row also asks a carrier fetcher for code-share text and
 * visibility, which arrive through a callback that updates that row.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.R;
import net.brasaro.android.api.model.journeydetails.ItinerarySeg;
import net.brasaro.android.api.searchresults.JourneySearchResult;

import unnamed.AndroidTextFormatter;
import unnamed.CarrierFetchCallback;
import unnamed.ComponentLocator;
import unnamed.PlaceLabelFormatter;
import unnamed.ResourceStrings;

public class JourneyDetailsLayout extends LinearLayout {
    /**
     * Java runs field initializers after LinearLayout's constructor, so getContext() and
     * getResources() are already usable here.
     */
    private final SegmentSummaryBuilder segmentFactory = new SegmentSummaryBuilder(
            new AndroidTextFormatter(getContext()), new PlaceLabelFormatter(new AndroidTextFormatter(getContext()), new ResourceStrings(getContext().getResources())));
    private final SegmentConnectionFactory connectionBuilder = new SegmentConnectionFactory(new ResourceStrings(getResources()), LocalizedText::formatDuration);

    public JourneyDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(createLayoutParams());
        setBackgroundResource(R.drawable.tablet_border_background);
    }

    /**
     * Clears all rows first, so a repeat call replaces the itinerary and a null result leaves the
     * card empty. filterValue is passed unchanged to every segment summary.
     */
    public void setJourneyResult(JourneySearchResult journeySearchResult, String filterValue) {
        removeAllViews();
        if (journeySearchResult != null) {
            //Create summaries for each segment
            List<SegmentSummary> outboundSummaries = new ArrayList<SegmentSummary>();
            // Summaries are built in segment order, so index i of a summary list matches index i
            // of the segment list that addSegments reads alongside it.
            for (ItinerarySeg outboundSegment : journeySearchResult.getOutboundSegments()) {
                outboundSummaries.add(segmentFactory.summarize(outboundSegment, filterValue));
            }
            List<SegmentSummary> inboundSummaries = new ArrayList<SegmentSummary>();
            for (ItinerarySeg inboundSegment : journeySearchResult.getInboundSegments()) {
                inboundSummaries.add(segmentFactory.summarize(inboundSegment, filterValue));
            }

            // Find the longest time label so all time labels can be left aligned to the same point.
            List<List<SegmentSummary>> listOfListSummaries = new ArrayList<List<SegmentSummary>>();
            listOfListSummaries.add(outboundSummaries);
            listOfListSummaries.add(inboundSummaries);

            List<SegmentSummary> summaries = new ArrayList<SegmentSummary>();
           
            for (int i = 0; i < listOfListSummaries.size(); i++) {
                summaries.addAll(listOfListSummaries.get(i));
            }
            
            String longestTimeForAlignmentOfTimeLabels = "";
            // Picks by character count, not rendered width. A label replaces the current one only
            // if it is strictly longer, so "9:05" then "23:55" gives "23:55", and ties keep the
            // first. The result stays empty when there are no segments.
            for (SegmentSummary summary : summaries) {
                longestTimeForAlignmentOfTimeLabels = summary.getLongestTime().length() > longestTimeForAlignmentOfTimeLabels.length() ? summary.getLongestTime() : longestTimeForAlignmentOfTimeLabels;
            }
            
            // A direction with no segments gets neither a header nor rows. The header date is the
            // first segment's departure date.
            if (journeySearchResult.getOutboundSegments().size() > 0) {
                addHeader(SegmentHeaderInfo.HeaderType.Outbound, journeySearchResult.getOutboundSegments().get(0).departureDate);
                addSegments(journeySearchResult.getOutboundSegments(), outboundSummaries, longestTimeForAlignmentOfTimeLabels );
            }

            if (journeySearchResult.getInboundSegments().size() > 0) {
                addHeader(SegmentHeaderInfo.HeaderType.Inbound, journeySearchResult.getInboundSegments().get(0).departureDate);
                addSegments(journeySearchResult.getInboundSegments(), inboundSummaries, longestTimeForAlignmentOfTimeLabels );
            }
        }
    }

    /**
     * segments and segmentsinfo must be the same length and in the same order. setJourneyResult
     * guarantees this by building the summaries from the same list.
     */
    private void addSegments(List<ItinerarySeg> segments, List<SegmentSummary> segmentsinfo, String fixedLengthForTime) {
        for (int i = 0; i < segmentsinfo.size(); i++) {
            SegmentSummary segSummary = segmentsinfo.get(i);

            // Separator line between segments
            if (i != 0) {
                // The first row gets no connection. Each later row i is preceded by a connection
                // built from segments i-1 and i, so three segments produce two connections.
                ItinerarySeg prev = segments.get(i - 1);
                ItinerarySeg segment = segments.get(i);
                addView(new JourneyDetailsSegmentConnection(getContext(), connectionBuilder.createConnection(prev, segment), fixedLengthForTime), createLayoutParams());
            }
            final JourneyDetailsSegmentView segmentView = new JourneyDetailsSegmentView(getContext());
            segmentView.setSegmentInfo(segSummary);
            segmentView.setFixedLengthForTimeForViewAlignment(fixedLengthForTime);
           
            // The callback captures this row's segmentView, so code-share text and visibility land
            // on this row even if they arrive after later rows have been added.
            final CarrierFetchCallback carrierFetchCallback = new CarrierFetchCallback() {
            	@Override
                public void onCodeShareText(String carrierFullName) {
                     segmentView.setCodeShare(carrierFullName);
                }
            	
				@Override
				public void onCodeShareVisibility(int visibility) {
					segmentView.setCodeShareVisibility(visibility);
				}
            };
            
            // Passes the marketing and operating carriers of the same segment.
            ComponentLocator.getInstance().getFetcher().fetchCarriers(
            segments.get(i).marketingCarrier,
            segments.get(i).getOperatingCarrier(),
            carrierFetchCallback);
            
            addView(segmentView, createLayoutParams());
        }
    }

    /**
     * Returns new params on every call, full width with wrapped height. The constructor also
     * applies them to this view itself.
     */
    private LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void addHeader(SegmentHeaderInfo.HeaderType headerType, Date departureDate) {
        //Adding header to the Segment
        JourneyDetailsSegmentHeader header = new JourneyDetailsSegmentHeader(getContext());
        SegmentHeaderInfo headerInfo = new SegmentHeaderInfo(headerType,
                departureDate);
        header.setHeader(headerInfo);
        addView(header, createLayoutParams());
    }
}
