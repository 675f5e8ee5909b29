package unnamed;

/**
 * Formats a number of minutes as a localized duration text.
 */
public interface DurationFormatter {
    String formatDuration(int minutes);
}
