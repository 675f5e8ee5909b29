package unnamed;

/**
 * A unit of work run by a TaskExecutor: onPreExecute, then doInBackground, then onPostExecute
 * with its result.
 */
public interface BackgroundTask<P, R> {
    void onPreExecute();

    R doInBackground(P[] params);

    void onPostExecute(R result);
}
