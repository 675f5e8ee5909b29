package unnamed;

/**
 * Runs a set of steps.
 */
public interface StepRunner {
    void run();
}
