package unnamed;

/**
 * Provides access to a {@link TitleController}.
 */
public interface ActionBarHost {
    /**
     * Returns the controller that sets the action bar title.
     */
    TitleController getActionBarHost();
}
