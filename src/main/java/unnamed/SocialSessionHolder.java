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

    /** The email the user signed in with, or null. */
    public synchronized String getEmail() {
        return storage.getEmail();
    }

    public synchronized void setEmail(String email) {
        storage.saveEmail(email);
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
