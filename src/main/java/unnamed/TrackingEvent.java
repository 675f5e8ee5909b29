/*
 * Holds one analytics event's category, action and label, all fixed at construction. TrackingHub
 * hands each such event to every tracker added to it. Subclasses cannot override the final
 * getters.
 */
package unnamed;

/**
 * One analytics event: a category, an action and a label.
 */
public class TrackingEvent {
    private final String category;
    private final String action;
    private final String label;

    public TrackingEvent(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }

    public final String getCategory() {
        return category;
    }

    public final String getAction() {
        return action;
    }

    public final String getLabel() {
        return label;
    }
}
