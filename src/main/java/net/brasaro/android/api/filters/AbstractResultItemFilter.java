package net.brasaro.android.api.filters;

import java.io.Serializable;

/**
 * Base of the filters that hide chosen results (e.g. a home-screen widget's hidden result); it
 * travels in intents and saved state, and its toString names it for analytics.
 */
public abstract class AbstractResultItemFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Hides the item from now on. */
    public abstract void exclude(Object item);

    /** Whether the item is to be shown. */
    public abstract boolean accepts(Object item);
}
