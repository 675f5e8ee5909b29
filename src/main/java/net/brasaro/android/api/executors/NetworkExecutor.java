package net.brasaro.android.api.executors;

/**
 * Runs network work away from the main thread.
 */
public interface NetworkExecutor {
    void execute(Runnable task);
}
