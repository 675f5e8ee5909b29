/*
 * Receives the five filter description texts; each setter takes a ready-made label string.
 */
package unnamed;

public interface FilterDescriptionView
{
    void setStopsDescription(String stopsText);

    void setDurationDescription(String durationText);

    void setAirlinesDescription(String airlinesText);

    void setAirportsDescription(String airportsText);

    void setTimeDescription(String timeDescription);
}
