package net.brasaro.android.api.delegates;

/**
 * Forwards each call to the two-value action set now; with none set, calls are dropped.
 */
public final class Action2Proxy<T1, T2> implements Action2<T1, T2> {
    private Action2<T1, T2> action;

    public void setAction(Action2<T1, T2> action) {
        this.action = action;
    }

    @Override
    public void invoke(T1 data1, T2 data2) {
        final Action2<T1, T2> current = action;
        if (current != null) {
            current.invoke(data1, data2);
        }
    }
}
