package net.brasaro.android.ui;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Proxy handler that forwards each call to every listener in the order added.
 */
public final class MulticastInvocationHandler implements InvocationHandler {
    private final List<Object> listeners = new ArrayList<>();

    public void addListener(Object eventListener) {
        listeners.add(eventListener);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        for (Object listener: listeners) {
            // Each listener must implement the method's interface; a listener that throws stops
            // the remaining ones.
            method.invoke(listener, args);
        }
        return proxy;
    }
}
