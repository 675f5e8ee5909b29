/*
 * Carries the name of the selected tab; TabEventPublisher posts "ONEWAY" or "RETURN".
 */
package unnamed;

public class TabEvent {

    public final String tabName;

    public TabEvent(String tabName) {
        this.tabName = tabName;
    }
}
