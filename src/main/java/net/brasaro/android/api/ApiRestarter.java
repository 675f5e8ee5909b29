package net.brasaro.android.api;

import android.content.Context;
import android.content.Intent;

import net.brasaro.android.service.SearchService;

/**
 * Drops the running search engine after a server change: the search service is stopped, so the
 * next screen that binds it gets a new engine on the new base URL, with none of the old server's
 * cached answers.
 */
public final class ApiRestarter {
    private final Context context;

    private ApiRestarter(Context context) {
        this.context = context;
    }

    public static ApiRestarter forContext(Context context) {
        return new ApiRestarter(context.getApplicationContext());
    }

    public void restart() {
        context.stopService(new Intent(context, SearchService.class));
    }
}
