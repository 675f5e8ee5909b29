package unnamed;

/**
 * Writes an hour of the day as the user's clock shows it.
 */
public interface TimeFormatter
{
    String format(int hour);
}
