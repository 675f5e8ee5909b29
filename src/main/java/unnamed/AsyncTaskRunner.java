/*
 * Runs an AsyncTask on AsyncTask's thread-pool executor, so several tasks can run in parallel
 * instead of one after another.
 */
package unnamed;

import android.os.AsyncTask;

final class AsyncTaskRunner {
    static <Params, Progress, Result> void executeParallel(AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
