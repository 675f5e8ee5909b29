package net.brasaro.android.api.socialbrasaro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Reads the items of the account's history: each is {"Id", "TripItem": {"GeoServiceType", ...}}
 * with the trip's dates as days or months, like the recents kept on the device. Items of a kind
 * no factory reads, or naming unknown places, are left out.
 */
public final class RecentEntryParser {
    private final RecentsListParser listParser;

    public RecentEntryParser(DateFormatter createdFormatter, ValueConverter tripDates) {
        this.listParser = new RecentsListParser(createdFormatter, Collections.singletonList(tripDates));
    }

    public List<SocialSearchResult> parse(List<Map<String, Object>> historyItems, Map<String, RecentFactory> factories) {
        return listParser.read(historyItems == null ? new ArrayList<Map<String, Object>>() : historyItems, factories);
    }
}
