/*
 * Reports a finished or cancelled setting change as a Settings event, with the action taken from
 * getSettingCategory. A finished change of date picker, language, billing country or currency
 * first records a matching AnalyticsTracker action.
 */
package unnamed;

import net.brasaro.android.activity.SettingsActivity;
import net.brasaro.android.api.AnalyticsTracker;

/**
 * Tracks Selections for settings.
 */
public final class SettingsTracker {

    public static void trackSettingDone(SettingsActivity.SettingType st, String displayCode, String settingCode) {

        String settingsEvent = null;

        // Types without a case leave settingsEvent null, so only the Analytics event below is
        // sent.
        switch (st) {
            case DatePicker_Calendar:
                settingsEvent = "SettingsDatePickerCalendar";
                break;
            case DatePicker_Spinner:
                settingsEvent = "SettingsDatePickerSpinner";
                break;
            case Language:
                settingsEvent = "SettingsLanguageDone";
                break;
            case BillingCountry:
                settingsEvent = "SettingsBillingCountryDone";
                break;
            case Currency:
                settingsEvent = "SettingsCurrencyDone";
                break;
            // Note: location and history only given GA events.
        }
        if (settingsEvent != null) {
            AnalyticsTracker.trackAction(settingsEvent);
        }

        // The label joins both codes, e.g. displayCode "EUR" and settingCode "eur" give "EUR_eur".
        Analytics.trackEvent("Settings", getSettingCategory(st), displayCode + "_" + settingCode);
    }

    public static void trackSettingCancel(SettingsActivity.SettingType st) {
        // A cancel uses the fixed label Cancel under the same action as a finished change of that
        // type.
        Analytics.trackEvent("Settings", getSettingCategory(st), "Cancel");
    }

    private static String getSettingCategory(SettingsActivity.SettingType settingType) {
        String category;
        switch (settingType) {
            case Currency:
                category = "Currency";
                break;
            case Language:
                category = "Language";
                break;
            case BillingCountry:
                category = "BillingCountry";
                break;
            case DistanceUnit:
                category = "Location";
                break;
            case DatePicker_Calendar:
            case DatePicker_Spinner:
                category = "DatePicker";
                break;
            case History:
                category = "ClearHistory";
                break;
            // Any type without its own case falls back to Currency and reports under the same
            // action as a currency change.
            default:
                category = "Currency";
        }
        return category;
    }
}
