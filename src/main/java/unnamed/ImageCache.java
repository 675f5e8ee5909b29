package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Task runner that remembers each result by its first parameter: a task asked again for the same
 * parameter gets the kept result at once, without running in the background again. Null results
 * are not kept.
 */
public final class ImageCache<P, R> implements TaskRunner<P, R> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Map<P, R> results = new HashMap<P, R>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    @Override
    public void execute(final BackgroundTask<P, R> task, final P[] params) {
        task.onPreExecute();
        final P key = params.length > 0 ? params[0] : null;
        synchronized (results) {
            if (results.containsKey(key)) {
                task.onPostExecute(results.get(key));
                return;
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final R result = task.doInBackground(params);
                if (result != null) {
                    synchronized (results) {
                        results.put(key, result);
                    }
                }
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }
}
