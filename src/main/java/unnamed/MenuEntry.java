package unnamed;

/**
 * An entry of a screen's {@link MenuRegistrar}; the registrar calls these hooks as the screen
 * goes through its lifecycle.
 */
public interface MenuEntry {
    /**
     * Called once the fragment manager has recreated the screen's fragments.
     */
    void restoreDialogs();

    /**
     * Called when the screen saves its state; fragment transactions are no longer allowed.
     */
    void disable(ExtraBundle state);

    /**
     * Called when the screen is created or restores its state.
     */
    void enable(ExtraBundle state);

    /**
     * Called when the screen resumes.
     */
    void reset();
}
