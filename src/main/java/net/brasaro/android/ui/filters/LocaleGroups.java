package net.brasaro.android.ui.filters;

import java.util.Arrays;
import java.util.List;

/**
 * Language code groups read by ScreenLocaleCondition. They must be lowercase because the code they
 * are compared with is lowercased first.
 */
public final class LocaleGroups {

    /*
     * This list contains the following languages:
     * - BULGARIAN
     * - MALAY
     * - RUSSIAN
     * - UKRAINIAN
     */
    public static final List<String> localeCodesA = Arrays.asList("bg", "ms", "ru", "uk");

    /*
     * This list contains the following languages:
     * - CZECH
     * - FINNISH
     * - DUTCH
     * - NORWEGIAN
     * - SLOVAK
     */
    public static final List<String> localeCodesB = Arrays.asList("cs", "fi", "nl", "no", "sk");
}
