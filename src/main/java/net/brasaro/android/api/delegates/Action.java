package net.brasaro.android.api.delegates;

/**
 * Something to run when a text link is tapped.
 */
public interface Action {
    void execute();
}
