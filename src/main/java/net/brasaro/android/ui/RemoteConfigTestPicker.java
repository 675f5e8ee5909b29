/*
 * Builds a selectable list of remote config URLs for testing. It has a Production section with the
 * configured URL, a Testing section of fixed ad-slot JSON files, and a Custom section loaded from
 * URLs saved in settings. The constructor fills maps from each label to its list item and to its
 * URL, marks the item whose URL equals the current config URL, and pushes the list through
 * ListUpdater. removeItem points the stored config at a key's URL and refreshes that row;
 * addCustomItem appends a new custom URL and saves it.
 */
package net.brasaro.android.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasaro.android.ui.SectionList.SectionListItem;
import net.brasaro.android.ui.SectionList.SectionListItem.ViewType;

public final class RemoteConfigTestPicker {

    /**
     * Implemented by the list's owner. setItems receives the whole list once from the constructor;
     * later changes arrive as single-row updates or appends.
     */
    public interface ListUpdater {
        void updateItemAt(int index);

        void setItems(List<SectionListItem> items);

        void addItem(SectionListItem item);
    }

    private final ListUpdater callbacks;
    private final net.brasaro.android.api.remoteconfig.ConfigStorage remoteConfig;
    /**
     * Maps each label, headers included, to its item. Because labels are the keys, a repeated
     * label replaces the earlier map entry while both rows stay in items.
     */
    private final Map<String, SectionListItem> itemsByKey;
    private final List<SectionListItem> items;
    /**
     * Maps each label to a URL. Production and custom URLs map to themselves, and each ad-slot
     * label maps to its asset URL. Headers have no entry.
     */
    private final Map<String, String> urlsByKey;
    /**
     * The config URL is read once at construction. Selection is compared against this value only.
     */
    private final String currentValue;
    /**
     * The last item whose URL matched currentValue; it stays null when nothing matches.
     */
    SectionListItem selectedItem;

    public RemoteConfigTestPicker(ListUpdater callbacks, net.brasaro.android.api.remoteconfig.ConfigStorage remoteConfig) {
        this.callbacks = callbacks;
        this.remoteConfig = remoteConfig;
        itemsByKey = new HashMap<String, SectionListItem>();
        items = new ArrayList<SectionListItem>();
        urlsByKey = new HashMap<String, String>();
        currentValue = remoteConfig.getUrl();

        String productionUrl = net.brasaro.android.api.ApiSettings.getConfigParams().getConfigUrl();
        SectionListItem header = new SectionListItem("Production", ViewType.SectionHeader);
        items.add(header);
        itemsByKey.put("Production", header);
        SectionListItem prodItem = new SectionListItem(productionUrl, ViewType.ListCell);
        items.add(prodItem);
        itemsByKey.put(productionUrl, prodItem);
        urlsByKey.put(productionUrl, productionUrl);
        if (productionUrl.equals(currentValue)) {
            selectedItem = prodItem;
        }

        SectionListItem testingHeader = new SectionListItem("Testing", ViewType.SectionHeader);
        items.add(testingHeader);
        itemsByKey.put("Testing", testingHeader);

        // Each call adds one cell labelled by its text, with a URL made from the test data base
        // path plus the file name.
        addAdSlotItem("Browse View Ad Disabled", "browse_view_disabled.json");
        addAdSlotItem("Chart View Ad Disabled", "chart_view_disabled.json");
        addAdSlotItem("Day View Ad Disabled", "day_view_disabled.json");
        addAdSlotItem("Favourites Screen Ad Disabled", "favourites_screen_disabled.json");
        addAdSlotItem("Home Screen Ad Disabled", "home_screen_disabled.json");
        addAdSlotItem("Journey Screen Ad Disabled", "journey_screen_disabled.json");
        addAdSlotItem("My Trips Screen Ad Disabled", "my_trips_screen_disabled.json");
        addAdSlotItem("My Trips Details Screen Ad Disabled", "my_trips_details_screen_disabled.json");
        addAdSlotItem("Recents Screen Ad Disabled", "recents_screen_disabled.json");
        addAdSlotItem("Watched Screen Ad Disabled", "watched_screen_disabled.json");

        addAdSlotItem("Social - Default OFF : ON  in UK", "social_example_uk_sprint_9.json");
        addAdSlotItem("Social - Default ON  : OFF in Spain", "social_example_default_on_es_off_sprint9.json");

        addAdSlotItem("BookingBanner - Default OFF : ON  in UK", "booking_app_banner_default_off_uk_on.json");
        addAdSlotItem("BookingBanner - Default ON  : OFF in Spain", "booking_app_banner_default_on_spain_off.json");

        addCustomSection();

        callbacks.setItems(items);
        // indexOf finds the selected item's position so that row is refreshed after the full list
        // has been set.
        if (selectedItem != null) {
            callbacks.updateItemAt(items.indexOf(selectedItem));
        }
    }

    private void addAdSlotItem(String text, String testJsonFileName) {
        String assetUrl = "http://testdata.example/example/remoteconfig-android/tests/adslots/" + testJsonFileName;
        SectionListItem sectionItem = new SectionListItem(text, ViewType.ListCell);
        itemsByKey.put(text, sectionItem);
        items.add(sectionItem);
        urlsByKey.put(text, assetUrl);
        // A later match overwrites an earlier one, so when several URLs match, the last one in
        // list order is selected.
        if (assetUrl.equals(currentValue)) {
            selectedItem = sectionItem;
        }
    }

    private void addCustomSection() {
        SectionListItem header = new SectionListItem("Custom", ViewType.SectionHeader);
        items.add(header);
        itemsByKey.put("Custom", header);

        // Saved custom URLs are appended in the order the settings store returns them.
        List<String> custom = net.brasaro.android.SettingsStore.getRefreshedInstance().getAdsConfigCustomUrls();
        for (String customEntry : custom) {
            appendCustomItem(customEntry);
        }

    }

    private void appendCustomItem(String key) {
        SectionListItem customItem = new SectionListItem(key, ViewType.ListCell);
        items.add(customItem);
        itemsByKey.put(key, customItem);
        urlsByKey.put(key, key);
        if (key.equals(currentValue)) {
            selectedItem = customItem;
        }
    }

    public void removeItem(String key) {
        // The key is a label, so for ad-slot entries the URL stored in config differs from the key
        // itself. The row at the key's position is then refreshed.
        String adUrl = urlsByKey.get(key);
        remoteConfig.setUrl(adUrl);
        SectionListItem item = itemsByKey.get(key);
        int i = items.indexOf(item);
        callbacks.updateItemAt(i);
    }

    public void addCustomItem(String custom) {
        // Adds the URL to the local list and maps, and selects it if it equals currentValue. It
        // then saves the URL in settings and passes a separate SectionListItem with the same text
        // to addItem.
        appendCustomItem(custom);
        net.brasaro.android.SettingsStore.getRefreshedInstance().addAdsConfigCustomUrl(custom);
        callbacks.addItem(new SectionListItem(custom, ViewType.ListCell));
    }
}
