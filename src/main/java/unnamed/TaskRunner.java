package unnamed;

/**
 * Runs a background task with its parameters: onPreExecute and onPostExecute on the main thread,
 * doInBackground off it.
 */
public interface TaskRunner<P, R> {
    void execute(BackgroundTask<P, R> task, P[] params);
}
