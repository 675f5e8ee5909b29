package net.brasaro.android.ui;

/**
 * Display strings of one segment, as built by SegmentSummaryBuilder. No field is null.
 */
public final class SegmentSummary {
    public final String departureTime;
    public final String arrivalTime;
    public final String origin;
    public final String destination;
    public final String duration;
    public final String daysBetweenDepartureAndArrival;
    public final String flightInfo;
    public final String carrierLogoUrl;

    public SegmentSummary(String departureTime, String arrivalTime, String origin, String destination,
                          String duration, String daysBetweenDepartureAndArrival, String flightInfo, String carrierLogoUrl) {
        this.departureTime = departureTime;
        this.arrivalTime = arrivalTime;
        this.origin = origin;
        this.destination = destination;
        this.duration = duration;
        this.daysBetweenDepartureAndArrival = daysBetweenDepartureAndArrival;
        this.flightInfo = flightInfo;
        this.carrierLogoUrl = carrierLogoUrl;
    }

    /**
     * The longer of the departure and arrival texts; the departure text wins ties.
     */
    public String getLongestTime() {
        return arrivalTime.length() > departureTime.length() ? arrivalTime : departureTime;
    }
}
