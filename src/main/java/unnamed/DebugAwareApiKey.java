/*
 * Picks one of two fixed app keys once, from the debug build flag, and returns that same key on
 * every call.
 */
package unnamed;

public final class DebugAwareApiKey implements ApiKeyProvider {

    private final String appKey;

    public DebugAwareApiKey(BuildFlags buildFlags) {
        if(buildFlags.isDebug()) {
            this.appKey = "DEBUG_APP_KEY";
        } else {
            this.appKey = "RELEASE_APP_KEY";
        }
    }

    @Override
    public final String getAppKey() {
        return appKey;
    }
}
