/*
 * Declares a single method that returns a count as an int.
 */
package unnamed;

public interface ItemCounter
{
	int count();
}
