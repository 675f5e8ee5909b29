/*
 * Describes the store the build targets, using the "targetMarketplace" and "isPaid" config values,
 * with everything fixed in the constructor. One set decides whether a store link exists, a
 * per-marketplace function formats the link, and a third table gives the numeric id. getStoreLink
 * calls the chosen function, which is never null because a function returning "" is used when none
 * applies.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.brasaro.android.api.delegates.Func;

public final class MarketplaceInfoImpl implements MarketplaceInfo {
    private final int marketplaceId;
    private final String marketplace;
    private final Func<String, String> storeLinkFactory;
    private final boolean storeLinkAvailable;

    public MarketplaceInfoImpl(AppConfig appConfig) {
        this.marketplace = appConfig.getString("targetMarketplace");
        boolean isPaid = appConfig.getBoolean("isPaid");
        Set<String> storeMarketplaces = new HashSet<String>();
        storeMarketplaces.add("google");
        storeMarketplaces.add("amazon");
        storeMarketplaces.add("naver");
        // A paid samsung build has no store link, while a free one does. A paid "samsung" build
        // gets hasStoreLink false and getStoreLink "", yet still has id 2.
        if (!isPaid) {
            storeMarketplaces.add("samsung");
        }

        this.storeLinkAvailable = storeMarketplaces.contains(this.marketplace);

        Func<String, String> factory;
        if (this.storeLinkAvailable) {
            // Functions are looked up only for marketplaces in the set above. The vodafone and
            // naver links ignore the package name, while google, samsung and amazon append it.
            Map<String, Func<String, String>> factoryMap = new HashMap<String, Func<String, String>>();
            factoryMap.put("google", new Func<String, String>() {
                @Override
                public final String apply(String packageName) {
                    return "market://details?id=" + packageName;
                }
            });
            factoryMap.put("samsung", new Func<String, String>() {
                @Override
                public final String apply(String packageName) {
                    return "samsungapps://ProductDetail/" + packageName;
                }
            });
            factoryMap.put("vodafone", new Func<String, String>() {
                @Override
                public final String apply(String packageName) {
                    return "vfstore://article/id/VODAFONE_ARTICLE_ID";
                }
            });
            factoryMap.put("amazon", new Func<String, String>() {
                @Override
                public final String apply(String packageName) {
                    return "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
                }
            });
            factoryMap.put("naver", new Func<String, String>() {
                @Override
                public final String apply(String packageName) {
                    return "http://nstore.naver.com/appstore/web/detail.nhn?productNo=NAVER_PRODUCT_NO";
                }
            });
            factory = factoryMap.get(this.marketplace);
        } else {
            factory = null;
        }

        this.storeLinkFactory = factory == null ? new Func<String, String>() {
            @Override
            public final String apply(String packageName) {
                return "";
            }
        } : factory;

        Map<String, Integer> marketplaceIds = new HashMap<String, Integer>();
        marketplaceIds.put("samsung", 2);
        marketplaceIds.put("google", 1);
        marketplaceIds.put("amazon", 4);
        marketplaceIds.put("vodafone", 3);
        marketplaceIds.put("xiaomitv", 5);

        Integer marketplaceId = marketplaceIds.get(this.marketplace);
        // Any unlisted marketplace, or a missing name, gets id 1, the same as "google", so
        // isMarketplace(1) is true for it too.
        this.marketplaceId = marketplaceId == null ? 1 : marketplaceId;
    }

    @Override
    public final boolean isMarketplace(int id) {
        return id == this.marketplaceId;
    }

    @Override
    public final String getMarketplace() {
        return this.marketplace;
    }

    @Override
    public final boolean hasStoreLink() {
        return this.storeLinkAvailable;
    }

    @Override
    public final String getStoreLink(String packageName) {
        return this.storeLinkFactory.apply(packageName);
    }
}
