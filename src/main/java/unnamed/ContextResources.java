package unnamed;

import android.content.Context;

/**
 * The application's resources, for the formatters set up at start.
 */
public final class ContextResources {
    private final Context context;

    public ContextResources(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
