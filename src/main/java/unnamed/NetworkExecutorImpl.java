package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.brasaro.android.api.executors.NetworkExecutor;

/**
 * Runs network work on a small pool of background threads.
 */
public final class NetworkExecutorImpl implements NetworkExecutor {
    static final int THREADS = 4;

    private final ExecutorService pool = Executors.newFixedThreadPool(THREADS);

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }
}
