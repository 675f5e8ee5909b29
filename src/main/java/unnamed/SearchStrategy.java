package unnamed;

import net.brasaro.android.api.exception.JsonParsingFailureException;

/**
 * Turns an answer's body into a result. A cancelled strategy returns null from parse (the run then
 * ends without a result) until setCancelled(false).
 */
public abstract class SearchStrategy<T> {
    private volatile boolean cancelled;

    public final T parse(byte[] data) throws JsonParsingFailureException {
        if (cancelled || data == null) {
            return null;
        }
        T result = parseBody(data);
        return cancelled ? null : result;
    }

    protected abstract T parseBody(byte[] data) throws JsonParsingFailureException;

    public final void cancel() {
        cancelled = true;
    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
