/*
 * Holds the initial page size and the size increment read from AppConfig at construction, plus a
 * constant "2.0" version string.
 */
package unnamed;

public final class DefaultPagingSettings implements PagingSettings {

    private final int initialPageSize;
    private final int pageSizeIncrement;

    public DefaultPagingSettings(AppConfig appConfig) {
        this.initialPageSize = appConfig.getInt("initialPageSize");
        this.pageSizeIncrement = appConfig.getInt("pageSizeIncrement");
    }

    @Override
    public final String getVersion() {
        return "2.0";
    }

    @Override
    public final String getInitialPageSizeText() {
        // Gives the same value as getInitialPageSize as decimal text; for example, 20 becomes
        // "20".
        return String.valueOf(initialPageSize);
    }

    @Override
    public final int getInitialPageSize() {
        return initialPageSize;
    }

    @Override
    public final int getPageSizeIncrement() {
        return pageSizeIncrement;
    }
}
