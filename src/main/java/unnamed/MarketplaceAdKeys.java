/*
 * Selects the ad marketplace key for the build's "targetMarketplace" from a name-to-key table
 * built in the constructor, falling back to "DEFAULT_API_KEY" when the name is not listed. The API
 * key is one constant, and the debug flag is copied from AppConfig; nothing changes after
 * construction.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class MarketplaceAdKeys implements AdKeys {
    private final String marketplaceKey;
    private final boolean debug;

    @Override
    public final String getApiKey() {
        return "AD_API_KEY";
    }

    @Override
    public final String getMarketplaceKey() {
        return marketplaceKey;
    }

    @Override
    public final boolean isDebug() {
        return debug;
    }

    public MarketplaceAdKeys(AppConfig appConfig) {
        this.debug = appConfig.getBoolean("debug");

        final boolean isPaid = appConfig.getBoolean("isPaid");
        final String marketplaceName = appConfig.getString("targetMarketplace");

        final Map<String, String> marketplaceMap = new HashMap<String, String>();
        // Only the samsung entry depends on "isPaid"; every other marketplace maps to the same key
        // for paid and free builds.
        marketplaceMap.put("samsung", isPaid ? "SAMSUNG_PAID_API_KEY" : "SAMSUNG_API_KEY");
        marketplaceMap.put("vodafone", "VODAFONE_API_KEY");
        marketplaceMap.put("tstore", "TSTORE_API_KEY");
        marketplaceMap.put("anzhi", "ANZHI_API_KEY");
        marketplaceMap.put("amazon", "AMAZON_API_KEY");
        marketplaceMap.put("yandex", "YANDEX_API_KEY");
        marketplaceMap.put("baidu", "BAIDU_API_KEY");
        marketplaceMap.put("smartNet", "SMARTNET_API_KEY");
        marketplaceMap.put("directDownload", "DIRECT_DOWNLOAD_API_KEY");
        marketplaceMap.put("wandoujia", "WANDOUJIA_API_KEY");
        marketplaceMap.put("xiaomi", "XIAOMI_API_KEY");
        marketplaceMap.put("qihoo360", "QIHOO360_API_KEY");
        marketplaceMap.put("weibo", "WEIBO_API_KEY");
        marketplaceMap.put("wechat", "WECHAT_API_KEY");
        marketplaceMap.put("hiapk", "HIAPK_API_KEY");
        marketplaceMap.put("myapp", "MYAPP_API_KEY");
        marketplaceMap.put("jiuyao", "JIUYAO_API_KEY");
        marketplaceMap.put("gfan", "GFAN_API_KEY");
        marketplaceMap.put("appchina", "APPCHINA_API_KEY");
        marketplaceMap.put("naver", "NAVER_API_KEY");
        marketplaceMap.put("amazonchina", "AMAZON_CHINA_API_KEY");
        marketplaceMap.put("samsungchina", "SAMSUNG_CHINA_API_KEY");
        marketplaceMap.put("domob", "DOMOB_API_KEY");
        marketplaceMap.put("testa", "TEST_A_API_KEY");
        marketplaceMap.put("testb", "TEST_B_API_KEY");
        marketplaceMap.put("testc", "TEST_C_API_KEY");
        marketplaceMap.put("magictel", "MAGICTEL_API_KEY");


        // The lookup is exact and case-sensitive, so "smartNet" matches but "smartnet" gets the
        // default. An absent name and "xiaomitv", which this table lacks, also get the default.
        String marketplaceKey = marketplaceMap.get(marketplaceName);
        this.marketplaceKey = marketplaceKey != null ? marketplaceKey : "DEFAULT_API_KEY";
    }

}
