/*
 * Declares save, load, remove and peek operations keyed by string.
 */
package unnamed;

public interface KeyValueStore
{
	void saveKey(String key);
	String loadKey(String key);
	void removeKey(String key);
	String peekKey(String key);
}
