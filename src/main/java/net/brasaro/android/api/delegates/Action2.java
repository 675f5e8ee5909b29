package net.brasaro.android.api.delegates;

/**
 * An action on two values.
 */
public interface Action2<T1, T2> {
    void invoke(T1 data1, T2 data2);
}
