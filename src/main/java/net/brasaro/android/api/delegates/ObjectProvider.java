package net.brasaro.android.api.delegates;

/**
 * Supplies an object each time it is asked for one.
 */
public interface ObjectProvider {
    Object provide();
}
