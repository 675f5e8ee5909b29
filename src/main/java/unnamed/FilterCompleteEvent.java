package unnamed;

/**
 * Posted on the day-view bus once the results list has been updated after a filter; it ends the
 * watchdog's wait that began with the count event.
 */
public class FilterCompleteEvent
{
    public FilterCompleteEvent()
    {
    }
}
