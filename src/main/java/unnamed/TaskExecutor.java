package unnamed;

/**
 * Runs a BackgroundTask with the given arguments.
 */
public interface TaskExecutor<P, R> {
    void execute(BackgroundTask<P, R> task, P... args);
}
