package net.brasaro.android.api.plugins.push;

/**
 * Receives push events for the push plugin.
 */
public interface PushCallback {
}
