/*
 * Dynamic-proxy handler that forwards each interface call to every registered listener in the
 * order they were added. It returns the last listener's result, or null when no listeners are
 * registered.
 */
package net.brasaro.android.ui;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class MulticastInvocationHandler implements InvocationHandler {
    private final List<Object> listeners = new ArrayList<>();

    public void addListener(Object eventListener) {
        listeners.add(eventListener);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Methods declared on Object are not forwarded to the listeners. equals and hashCode use
        // the proxy's identity, and any other Object method runs on this handler.
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(method.getName())) return proxy == args[0];
            if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
            return method.invoke(this, args);
        }
        Object result = null;
        for (Object listener: listeners) {
            result = method.invoke(listener, args);
        }
        return result;
    }
}
