package unnamed;

import android.os.AsyncTask;

/**
 * Runs a BackgroundTask as an AsyncTask: the background step on the shared pool, the pre and post
 * steps on the UI thread.
 */
public final class ValueHolder<T> implements TaskExecutor<Void, T> {

    @Override
    public final void execute(final BackgroundTask<Void, T> task, Void... args) {
        AsyncTaskRunner.executeParallel(new AsyncTask<Void, Void, T>() {
            @Override
            protected void onPreExecute() {
                task.onPreExecute();
            }

            @Override
            protected T doInBackground(Void... params) {
                return task.doInBackground(params);
            }

            @Override
            protected void onPostExecute(T result) {
                task.onPostExecute(result);
            }
        }, args);
    }
}
