package unnamed;

/**
 * Told when the user asks for the filters to be reset.
 */
public interface FilterResetListener {
    void onReset();
}
