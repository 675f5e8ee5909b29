package net.brasaro.android.api.delegates;

/**
 * Forwards each call to the action set now; with none set, calls are dropped.
 */
public final class Action1Proxy<T> implements Action1<T> {
    private Action1<T> action;

    public void setAction(Action1<T> action) {
        this.action = action;
    }

    public void setDelegate(Action1<T> action) {
        setAction(action);
    }

    @Override
    public void invoke(T data) {
        final Action1<T> current = action;
        if (current != null) {
            current.invoke(data);
        }
    }
}
