package net.brasaro.android.api.delegates;

/**
 * Hands a screen's chosen result (e.g. the booking option) to AdapterFactory's share adapter; no
 * adapter reads it yet.
 */
public interface ResultDelegate<T> {
}
