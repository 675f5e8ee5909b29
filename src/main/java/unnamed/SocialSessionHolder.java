package unnamed;

/**
 * The session kept in storage, read once and then served from memory; changes go to both.
 */
public final class SocialSessionHolder {

    private final SocialStorage storage;
    private boolean loaded;
    private String token;
    private String provider;

    public SocialSessionHolder(SocialStorage storage) {
        this.storage = storage;
    }

    public synchronized String getToken() {
        load();
        return token;
    }

    public synchronized String getProvider() {
        load();
        return provider;
    }

    public synchronized void start(String token, String provider) {
        this.token = token;
        this.provider = provider;
        this.loaded = true;
        storage.save(token, provider);
    }

    public synchronized void clear() {
        this.token = null;
        this.provider = null;
        this.loaded = true;
        storage.clear();
    }

    private void load() {
        if (!loaded) {
            token = storage.getToken();
            provider = storage.getProvider();
            loaded = true;
        }
    }
}
