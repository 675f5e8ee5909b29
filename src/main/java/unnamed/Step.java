package unnamed;

/**
 * One step of a ChainedStepRunner.
 */
public interface Step {
    StepResult execute();
}
