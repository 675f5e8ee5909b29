/*
 * Builds a new list in the input order. Each intent from another package is copied over. A Weibo
 * intent is kept only when the locale's language code is "zh-hans" and the build is Chinese, after
 * the share message is added as its text extra.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes Weibo intents so that sharing with the Weibo app carries a prepared message.
 * Weibo intents are dropped unless the language is Simplified Chinese and the share settings allow it.
 */
public final class WeiboShareFilter implements IntentSorter {

    private static final String WEIBO_PKG = "com.sina.weibo";
    private static final String WEIBO_SHARE_MESSAGE = "我在飞途上搜索到了全球底价机票！旅行必备，想走就走，抢票猛戳→http://share.example/deals 下载飞途APP→http://share.example/app";
    /**
     * This is the standard Intent.EXTRA_TEXT key.
     */
    private static final String WEBOB_SHARE_EXTRA = "android.intent.extra.TEXT";
    private final BuildFlags shareSettings;
    private final LocaleInfo localeProvider;
    public final String language = "zh-hans";

    public WeiboShareFilter(BuildFlags shareSettings, LocaleInfo localeProvider) {
        this.shareSettings = shareSettings;
        this.localeProvider = localeProvider;
    }

    /*
     * (non-Javadoc)
     * @see unnamed.IntentSorter#sortIntents(java.util.List)
     */
    @Override
    public final List<Intent> sortIntents(List<Intent> intents) {
        // Sized to the input, since at most every intent is kept.
        List<Intent> filteredIntents = new ArrayList<Intent>(intents.size());

        for (Intent intent : intents) {
            String packageName = intent.getPackage();

            // Intents with a null package fail this test and are kept unchanged.
            if (WEIBO_PKG.equals(packageName)) {
                // The language check runs first; isChineseBuild is not called when it fails.
                boolean isValidSetting = isValidLanguage() && shareSettings.isChineseBuild();
                if (isValidSetting) {

                    // putExtra changes the caller's intent object itself, not a copy.
                    intent.putExtra(WEBOB_SHARE_EXTRA, WEIBO_SHARE_MESSAGE);
                    filteredIntents.add(intent);
                }
            } else {
                filteredIntents.add(intent);
            }
        }

        return filteredIntents;
    }

    private boolean isValidLanguage() {
        // An exact, case-sensitive match, so "zh-Hans" or "zh" fails.
        return "zh-hans".equals(localeProvider.getLanguageCode());
    }
}
