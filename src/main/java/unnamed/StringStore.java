/*
 * Interface for storing and reading back one string value; JsonListStore keeps its JSON in it.
 */
package unnamed;

public interface StringStore {
    void setValue(String value);
    String getValue();
}
