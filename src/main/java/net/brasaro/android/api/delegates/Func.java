package net.brasaro.android.api.delegates;

/**
 * A function from one value to another.
 */
public interface Func<T, R> {
    R apply(T value);
}
