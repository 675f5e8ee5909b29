/*
 * Derives two analytics values from AppConfig at construction: a tracking id chosen by the "debug"
 * flag, and a marketplace label looked up from "targetMarketplace". Any name not in the table,
 * including "google" and a missing name, is labelled "Android_Google".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class MarketplaceAnalyticsConfig implements AnalyticsConfig {
    private final String trackingId;
    private final String marketplaceName;
    private final boolean isPaid;

    @Override
    public final String getTrackingId() {
        return trackingId;
    }

    @Override
    public final String getMarketplaceName() {
        return marketplaceName;
    }

    public MarketplaceAnalyticsConfig(AppConfig appConfig) {
        this.trackingId = appConfig.getBoolean("debug") ? "DEBUG_TRACKING_ID" : "RELEASE_TRACKING_ID";

        // isPaid only changes the samsung label, to "Samsung_Android_Premium" instead of
        // "Android_Samsung".
        this.isPaid = appConfig.getBoolean("isPaid");
        String marketplaceName = appConfig.getString( "targetMarketplace" );

        final Map<String, String> mapNames = new HashMap<String, String>();
        mapNames.put("samsung", isPaid ? "Samsung_Android_Premium" : "Android_Samsung");
        mapNames.put("vodafone", "Android_Vodafone");
        mapNames.put("tstore", "Android_TStore");
        mapNames.put("anzhi", "Android_Anzhi");
        mapNames.put("amazon", "Android_Amazon");
        mapNames.put("yandex", "Android_Yandex");
        mapNames.put("baidu", "Android_Baidu");
        mapNames.put("smartNet", "Android_SmartNet");
        mapNames.put("directDownload", "Android_Direct_Download");
        mapNames.put("wandoujia", "Android_wandoujia");
        mapNames.put("xiaomi", "Android_xiaomi");
        mapNames.put("xiaomitv", "Android_Xiaomi_TV");
        mapNames.put("weibo", "Android_weibo");
        mapNames.put("qihoo360", "Android_qihoo360");
        mapNames.put("wechat", "Android_wechat");
        mapNames.put("hiapk", "Android_hiapk");
        mapNames.put("myapp", "Android_myapp");
        mapNames.put("jiuyao", "Android_jiuyao");
        mapNames.put("gfan", "Android_gfan");
        mapNames.put("appchina", "Android_appchina");
        mapNames.put("naver", "Android_Naver");
        mapNames.put("amazonchina", "Android_Amazon_China");
        mapNames.put("samsungchina", "Android_Samsung_China");
        mapNames.put("domob", "Android_Domob");
        mapNames.put("testa", "Android_Test_A");
        mapNames.put("testb", "Android_Test_B");
        mapNames.put("testc", "Android_Test_C");
        mapNames.put("magictel", "Android_Direct_Magictel");

        // The match is exact and case-sensitive; for example, "xiaomitv" gives "Android_Xiaomi_TV"
        // while "XiaomiTV" gets the default.
        String value = mapNames.get(marketplaceName);
        this.marketplaceName = value != null ? value : "Android_Google";
    }
}
