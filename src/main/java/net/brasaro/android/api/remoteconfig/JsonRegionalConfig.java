/*
 * Parses a JSON regional configuration once at construction and answers feature questions by
 * walking named nodes of that tree. For most questions the feature node is passed through
 * RegionalNodeParser with the device info. The child for the requested region is then chosen,
 * falling back to the "all" child, and a node counts as on when its integer value is non-zero.
 * Each method supplies its own default for when neither child exists. getChinaMigration combines a
 * marketplace URL, a final date read through the DateConverter and the build flags. getPlugin
 * turns a plugin's regional entry into a PluginConfig.
 */
package net.brasaro.android.api.remoteconfig;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import net.brasaro.android.api.ApplicationServices;

import com.solvito.util.StringUtils;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import unnamed.BuildFlags;
import unnamed.CalendarFactory;
import unnamed.DateRangeChecker;
import unnamed.DeviceInfo;
import unnamed.Environment2;
import unnamed.JsonNodeCache;
import unnamed.LocaleInfo;
import unnamed.MarketplaceInfo;
import unnamed.PluginConfig;
import unnamed.RegionalNodeParser;

public final class JsonRegionalConfig implements RegionalConfig {
    /**
     * Supplies the user's country code, which codeshare and baggage checks use as their region.
     */
    private final LocaleInfo settings;
    private final JsonNode root;
    private final RegionalNodeParser parser = new RegionalNodeParser();
    private final JsonNodeCache cache = new JsonNodeCache();

    private final DeviceInfo regionSource;
    private final DateConverter dateConverter;
    private final MarketplaceInfo localeProvider;
    private final BuildFlags configProvider;

    /**
     * Start with given json, with given locale, and given serve region.
     *
     * @param json the json string to be used for configuration
     * @param regionSource region source for detecting the server region
     * @param settings user settings for user locale
     * @throws IOException on invalid json
     */
    
    private JsonRegionalConfig(String json, DeviceInfo regionSource, LocaleInfo settings, DateConverter dateConverter,
            MarketplaceInfo localeProvider, BuildFlags configProvider) throws IOException {
        this.settings = settings;
        this.dateConverter = dateConverter;
        this.localeProvider = localeProvider;
        this.configProvider = configProvider;

        // Any exception from parsing is rethrown as IOException, so callers handle a single
        // checked type.
        try {
            ObjectMapper mapper = new ObjectMapper();
            root = mapper.readTree(json);
            this.regionSource = regionSource;
        } catch (Exception e) {
            throw new IOException("failure to create the regional configuration ", e);
        }
    }

    /**
     * Wires the defaults: the DeviceInfo instance, a DateStringConverter, and marketplace info and
     * build flags from ApplicationServices.
     */
    public JsonRegionalConfig(String json, LocaleInfo settings) throws IOException {
        this(json, DeviceInfo.getInstance(), settings, new DateStringConverter(), ApplicationServices.getMarketplaceInfo(), ApplicationServices
                .getBuildFlags());
    }
    
    @Override
    public final boolean isListAnimationEnabled(String region) {
        // Follows Screens, then DayView, then ListAnimations. The feature stays on when no region
        // or "all" entry exists.
        JsonNode screensNode = cache.get(root, "Screens");
        JsonNode day = cache.get(screensNode, "DayView");
        JsonNode animations = cache.get(day, "ListAnimations");
        return isEnabledNode(region, true, parser.parse(animations, regionSource));
    }

    @Override
    public final ChinaMigrationResult getChinaMigration() {
        String marketplace = localeProvider.getMarketplace();
        JsonNode chinaMigrationNode = cache.get(root, "chinaMigration");
        // Looks for a URL under the current marketplace's name first, then falls back to the
        // "defaultUrl" entry.
        JsonNode chinaMigrationURLNode = cache.get(chinaMigrationNode, marketplace);

        if (chinaMigrationURLNode == null) {
            chinaMigrationURLNode = cache.get(chinaMigrationNode, "defaultUrl");
        }

        String urlToLaunch = "";
        if (chinaMigrationURLNode != null) {
            urlToLaunch = chinaMigrationURLNode.getTextValue();
        }

        String finalDateStr = "";
        JsonNode finalDateNode = cache.get(root, "chinaMigration");
        JsonNode gaDateNode = cache.get(finalDateNode, "finalDate");
        if (gaDateNode != null) {
            finalDateStr = gaDateNode.getTextValue();
        }
        // With DateStringConverter, an empty or malformed string gives null, so hasGADate becomes
        // false and the days stay at 0.
        Date gaDate = dateConverter.parse(finalDateStr);
        FinalDateInfo dateToPublish = null;
        {
            boolean hasGADate = gaDate != null;
            int daysTillGaDate = 0;
            if (hasGADate) {

                Calendar cal = CalendarFactory.newCalendar();
                // Today is formatted and parsed back, so both dates come out of the same parse
                // path with only year, month and day set from text.
                long days = DateRangeChecker.daysBetween(dateConverter.parse(dateConverter.formatToday()),
                        gaDate, cal.getTimeZone(), false);
                daysTillGaDate = (int) days;
                // A final date already passed gives a negative count, such as -3, which is clamped
                // to 0.
                if (daysTillGaDate < 0) {
                    daysTillGaDate = 0;
                }
            }
            dateToPublish = new FinalDateInfo(gaDate, hasGADate, daysTillGaDate);
        }

        boolean featureEnabled = false;
        int daysTillGA = 0;

        // The feature is considered only on a Chinese build that has both a final date and a
        // non-empty URL. Otherwise the date is dropped and enabled and days stay false and 0, but
        // the URL found is still returned.
        if (configProvider.isChineseBuild() && dateToPublish.hasDate
                && !StringUtils.isEmpty(urlToLaunch)) {
            gaDate = dateToPublish.date;
            daysTillGA = dateToPublish.daysLeft;

            JsonNode chinaMigrationEnabledNode = cache.get(root, "chinaMigration");
            JsonNode chinaMigrationEnabledContentNode = cache
                    .get(chinaMigrationEnabledNode, "enabled");
            if (chinaMigrationEnabledContentNode != null) {
                // On only when the "enabled" value is a non-zero integer; a missing "enabled" node
                // leaves the feature off.
                featureEnabled = isNodeEnabled(chinaMigrationEnabledContentNode);
            }
        } else {
            gaDate = null;
        }

        return new ChinaMigrationResult(featureEnabled, gaDate, urlToLaunch, daysTillGA);
    }

    @Override
    public final PluginConfig getPlugin(String name, String region) {
        PluginConfig plugin = null;
        // Reads plugins, then the plugin's own name, and picks the region entry or the "all"
        // entry. The result is null when neither exists.
        JsonNode polyNode = cache.get(root, "plugins", name);
        JsonNode rNode = parser.parse(polyNode, regionSource);
        JsonNode node = findNodeOrDefault(rNode, region);

        if (node != null) {
            boolean enabled;  
            // Plugins are on unless an "enabled" field holds integer 0.
            if (node.has("enabled")) {
                enabled = node.get("enabled").getIntValue() != 0;                   
            } else {
                enabled = true;
            }
            
            Map<String, String> params = new HashMap<String, String>();
            Iterator<String> iterator = node.getFieldNames();
            
            while (iterator.hasNext()) {
                String paramName = iterator.next();
                
                if (!"enabled".equals(paramName)) {
                    // Jackson reports 0 as the integer value of a text node, so text values are
                    // stored as their text. A non-zero number is stored as its decimal string, so
                    // 5 becomes "5".
                    int intValue = node.get(paramName).getIntValue();
                    
                    if (intValue == 0) {
                        params.put(paramName, node.get(paramName).getTextValue());
                    } else {
                        params.put(paramName, Integer.toString(intValue));
                    }
                }
            }

            // Combines the flag and parameters with the metadata registered in Environment2 under
            // the same plugin name.
            plugin = PluginConfig.create(enabled, params, Environment2.getPluginMetadata().get(name));
        }


        return plugin;
    }

    @Override
    public final boolean isInAppBookingEnabled(String region) {
        // Defaults to on when the region has no entry and there is no "all" entry.
        JsonNode insNode = cache.get(root, "inAppBookingDownload");
        return isEnabledNode(region, true, parser.parse(insNode, regionSource));
    }

    @Override
    public final boolean isCodeshareEnabled() {
        JsonNode codeshareNode = cache.get(root, "Codeshare");
        JsonNode rNode = parser.parse(codeshareNode, regionSource);
        // Uses the user's country code rather than a caller-given region. It defaults to on, as
        // the baggage check below also does.
        return isEnabledNode(settings.getCountryCode(), true, rNode);
    }

    @Override
    public final boolean isBaggageFeesDisclaimerEnabled() {
        JsonNode baggageFeesDisclaimerNode = cache.get(root, "BaggageFeesDisclaimer");
        JsonNode rNode = parser.parse(baggageFeesDisclaimerNode, regionSource);
        return isEnabledNode(settings.getCountryCode(), true, rNode);
    }

    @Override
    public final boolean isFeatureEnabledFor(String adSlot, String region) {
        // Reads adSlots, then the slot name. A slot defaults to on when it has no region or "all"
        // entry.
        JsonNode adSlotNode = cache.get(root, "adSlots", adSlot);
        return isEnabledNode(region, true, parser.parse(adSlotNode, regionSource));
    }

    // The "Social" node decides the default for the Google provider node.
    @Override
    public final boolean isSocialLoginEnabled(String adSlot, String region) {
        JsonNode socialNode = cache.get(root, "Social");
        boolean valueEnabledByDefault = false;
        // Defaults to off. For example, if "Social" has no entry for the region and no "all"
        // entry, the default is false, and that becomes the Google node's fallback.
        valueEnabledByDefault = isEnabledNode(region, valueEnabledByDefault, parser.parse(socialNode, regionSource));

        JsonNode googleNode = cache.get(root,"SocialProviders", "Google");
        // A Google entry for the region, or its "all" entry, overrides the Social result; without
        // either, the Social result is returned.
        return isEnabledNode(region, valueEnabledByDefault, parser.parse(googleNode, regionSource));
    }

    /** The "Social" node alone, off where it has no entry for the region. */
    public final boolean isSocialEnabled(String region) {
        return isEnabledNode(region, false, parser.parse(cache.get(root, "Social"), regionSource));
    }

    @Override
    public final boolean isInnerActiveAdEnabled(String region) {
        JsonNode innerActiveAdNode = cache.get(root, "innerActiveAd");
        // Defaults to off when the region has no entry.
        return isEnabledNode(region, false, parser.parse(innerActiveAdNode, regionSource));
    }

    private JsonNode getAfsSearchNode(String name) {
        // The name goes through findRegionNode, so it is lowercased and "gb" is read as "uk" here
        // as well. A missing name falls back to the "all" entry.
        JsonNode afsSearchStringNode = cache.get(root, "adConfig", "afsSearchString");
        return findNodeOrDefault(afsSearchStringNode, name);
    }

    @Override
    public final boolean isPlaceTo(String format) {
        JsonNode root = getAfsSearchNode(format);
        String textNode = getNodeText(root, "place");
        // True only when the "place" text is exactly "to"; a missing node gives false.
        return textNode != null && textNode.equals("to");
    }

    @Override
    public final String getString(String format) {
        JsonNode root = getAfsSearchNode(format);
        return getNodeText(root, "text");
    }

    private String getNodeText(JsonNode root, String nodeName) {
        String text = null;
        JsonNode node = cache.get(root, nodeName);
        if (node != null) {
            // asText renders any node type as text, so a numeric "text" value still comes back as
            // a string.
            text = node.asText();
        }
        return text;
    }

    private boolean isEnabledNode(String region, boolean defaultValue, JsonNode rNode) {
        JsonNode node = findNodeOrDefault(rNode, region);

        // Example: with the region node missing but "all" holding 1, the result is true whatever
        // the default is. Only when both are missing does defaultValue apply.
        boolean value = node != null ? isNodeEnabled(node) : defaultValue;
        return value;
    }

    private boolean isNodeEnabled(JsonNode node) {
        // A node holding 0 is off and any other integer is on.
        return node.getIntValue() != 0;
    }

    private JsonNode findNodeOrDefault(JsonNode rNode, String region) {
        JsonNode node = null;
        // A missing feature node yields null, which the callers turn into their default.
        if (rNode != null) {
            node = findRegionNode(rNode, region);
            if (node == null) {
                node = findRegionNode(rNode, "all");
            }
        }
        return node;
    }

    private JsonNode findRegionNode(JsonNode rNode, String region) {

        // "gb" in any case maps to the "uk" key. The region must be non-null, because toLowerCase
        // would throw on null.
        if ("gb".equalsIgnoreCase(region)) {
            region = "uk";
        }
        // Locale.ROOT keeps the lowercasing the same on every device locale, so keys such as "in"
        // are not altered by locale-specific rules.
        region = region.toLowerCase(Locale.ROOT);
        return rNode.get(region);
    }
}
