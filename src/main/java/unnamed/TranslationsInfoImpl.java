/*
 * Reads the "translationsUpdatedDate" string from AppConfig once at construction and returns it
 * unchanged.
 */
package unnamed;

public final class TranslationsInfoImpl implements TranslationsInfo {

    private final String translationsUpdatedDate;

    public TranslationsInfoImpl(AppConfig appConfig) {
        this.translationsUpdatedDate = appConfig.getString("translationsUpdatedDate");
    }

    @Override
    public final String getTranslationsUpdatedDate() {
        return translationsUpdatedDate;
    }
}
