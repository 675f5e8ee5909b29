package unnamed;

/**
 * A background task whose parameters and result are untyped, and which can hear that it was
 * cancelled. It has nothing to do before it runs.
 */
@SuppressWarnings("rawtypes")
public interface TaskCallback extends BackgroundTask {
    @Override
    Object doInBackground(Object[] params);

    @Override
    void onPostExecute(Object result);

    void onCancelled();

    @Override
    default void onPreExecute() {
    }
}
