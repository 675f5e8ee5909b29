package unnamed;

/**
 * The number formats the formatters set up at start use.
 */
public final class NumberFormats {
}
