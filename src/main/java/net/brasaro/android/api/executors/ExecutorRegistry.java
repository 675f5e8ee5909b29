package net.brasaro.android.api.executors;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's executors, each registered under the type it is used as.
 */
public final class ExecutorRegistry {
    private static final ExecutorRegistry INSTANCE = new ExecutorRegistry();

    private final Map<Class<?>, Object> executors = new HashMap<Class<?>, Object>();

    private ExecutorRegistry() {
    }

    public static ExecutorRegistry getInstance() {
        return INSTANCE;
    }

    /** Registers executor as the one of the given type, replacing an earlier one. */
    public synchronized <T> void register(T executor, Class<T> type) {
        executors.put(type, executor);
    }
}
