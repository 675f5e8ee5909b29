package net.brasaro.android.api.delegates;

/**
 * An action on one value.
 */
public interface Action1<T> {
    void invoke(T data);
}
