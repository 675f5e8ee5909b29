package unnamed;

/**
 * Posted when the search form's "more options" section is opened or closed.
 */
public final class MoreOptionsToggled {
    public final boolean expanded;

    public MoreOptionsToggled(boolean expanded) {
        this.expanded = expanded;
    }
}
