package unnamed;

/**
 * A screen waiting for the session of a pending log-in.
 */
public interface LoginCompletionView {
    void showSession(String session);
}
