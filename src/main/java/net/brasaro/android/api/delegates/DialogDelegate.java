package net.brasaro.android.api.delegates;

/**
 * Supplies a value when it is asked for, not when the delegate is made.
 */
public interface DialogDelegate<T> {
    T get();
}
