package unnamed;

import android.content.Context;

import com.solvito.android.database.ConnectionFactory;
import com.solvito.android.database.ConnectionProvider;
import com.solvito.android.database.DatabaseBundle;
import com.solvito.android.database.DatabaseInstaller;
import com.solvito.android.database.DatabaseInstallerFactory;
import com.solvito.android.database.Entity;
import com.solvito.android.database.EntityRepositoryFactory;
import com.solvito.android.database.EntityStore;
import com.solvito.android.database.InstallResult;
import com.solvito.android.database.PathResolver;
import com.solvito.android.database.PlistConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Owns the bundled places database: installs it from the assets at start-up and hands out the
 * entity stores that read it. The resolvers are tried from the top of the stack down; the first
 * location the database installs into is kept.
 */
public final class DatabaseManager {
    /** The database configuration shipped in the assets. */
    public static final String CONFIGURATION_FILE = "db_conf.plist";

    private static DatabaseManager instance;

    private final Database database;
    private final Storage storage;

    private DatabaseManager(Database database, Storage storage) {
        this.database = database;
        this.storage = storage;
    }

    /**
     * Installs the database into the first location on the stack (from the top) that takes it.
     * When none does, or the configuration cannot be read, the database is unavailable.
     */
    public static synchronized void initialize(Context context, Stack<PathResolver> resolvers) {
        ConfigProperties configuration;
        try {
            configuration = PlistConfiguration.load(context, CONFIGURATION_FILE);
        } catch (java.io.IOException e) {
            configuration = new ConfigProperties();
        }
        String fileName = configuration.getString("configuration.database_file");
        long requiredSpace = parseLong(configuration.getString("configuration.database_size"));
        DatabaseBundle bundle = new DatabaseBundle(context.getAssets(), fileName, requiredSpace);

        Stack<PathResolver> candidates = new Stack<PathResolver>();
        candidates.addAll(resolvers);
        Database database = null;
        PathResolver resolver = null;
        while (!candidates.isEmpty()) {
            resolver = candidates.pop();
            database = new Database(resolver, bundle, configuration);
            if (fileName == null || database.install()) {
                break;
            }
        }
        instance = new DatabaseManager(database, new Storage(resolver, bundle));
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseManager.initialize has not been called");
        }
        return instance;
    }

    public final Database getDatabase() {
        return database;
    }

    public final Storage getStorage() {
        return storage;
    }

    private static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The installed database file and the entity stores reading it.
     */
    public static final class Database {
        private final DatabaseInstaller installer;
        private final ConnectionProvider connectionProvider;
        private final ConfigProperties configuration;
        private final Map<Class<?>, EntityStore<?>> stores = new HashMap<Class<?>, EntityStore<?>>();
        private boolean available;

        Database(PathResolver resolver, DatabaseBundle bundle, ConfigProperties configuration) {
            this.configuration = configuration;
            this.connectionProvider = resolver == null || bundle.getFileName() == null ? null
                    : new ConnectionFactory().createPrimaryConnection(resolver, bundle.getFileName());
            this.installer = connectionProvider == null ? null
                    : new DatabaseInstallerFactory().create(resolver, bundle, connectionProvider, configuration);
        }

        /** Copies or updates the bundled file; true when an installed copy is ready for reading. */
        final synchronized boolean install() {
            if (installer == null) {
                available = false;
                return false;
            }
            InstallResult.Status status = installer.getInstallResult().getStatus();
            available = installer.isInstalled() && (status == InstallResult.Status.SUCCESS
                    || status == InstallResult.Status.SUCCESS_UPDATED_FROM_BUNDLE
                    || status == InstallResult.Status.FAILURE_ALREADY_INSTALLED);
            return available;
        }

        public final synchronized boolean isAvailable() {
            return available;
        }

        /**
         * Drops what was read and written since the install: the installed copy is replaced by
         * the bundled one and every store forgets its cached entities.
         */
        public final synchronized void clear() {
            for (EntityStore<?> store : stores.values()) {
                store.clearCache();
            }
            if (installer != null) {
                installer.install();
                available = installer.isInstalled();
            }
        }

        /** The store for one entity class, or null while the database is unavailable. */
        @SuppressWarnings("unchecked")
        public final synchronized <T extends Entity> EntityStore<T> getStore(Class<T> entityClass) {
            if (!available) {
                return null;
            }
            EntityStore<T> store = (EntityStore<T>) stores.get(entityClass);
            if (store == null) {
                store = new EntityRepositoryFactory().createRepository(entityClass, connectionProvider,
                        configuration, configuration);
                stores.put(entityClass, store);
            }
            return store;
        }
    }

    /**
     * The location the database lives in.
     */
    public static final class Storage {
        private final PathResolver resolver;
        private final DatabaseBundle bundle;

        Storage(PathResolver resolver, DatabaseBundle bundle) {
            this.resolver = resolver;
            this.bundle = bundle;
        }

        /** True when the location has more free bytes than the bundled database needs. */
        public final boolean hasFreeSpace() {
            return resolver != null && resolver.hasSpaceFor(bundle.getRequiredSpace());
        }
    }
}
