/*
 * Looks up a date formatter by its pattern string.
 */
package unnamed;

public interface DateFormatterProvider {

    DateFormatter2 getFormatter(String pattern);
}
