package net.brasaro.android.api.delegates;

/**
 * An action a component runs on behalf of its owner.
 */
public interface ActionDelegate {
    void perform();
}
