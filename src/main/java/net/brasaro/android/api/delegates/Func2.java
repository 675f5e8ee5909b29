package net.brasaro.android.api.delegates;

/**
 * A function from two values to a result.
 */
public interface Func2<T1, T2, R> {
    R invoke(T1 value1, T2 value2);
}
