package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Helper class containing the package names of social networks.
 */
public final class SocialAppChecks
{
    /**
     * Several client package names count as Twitter; isTwitter needs an exact, case-sensitive
     * match with one entry, with no prefix matching.
     */
    private static Set<String> twitterPackages = new HashSet<String>();

    static
    {
        twitterPackages.add("com.twitter.android");
        twitterPackages.add("com.twitter.android.tv");
        twitterPackages.add("com.handmark.tweetcaster");
        twitterPackages.add("com.twidroid");
        twitterPackages.add("com.thedeck.android.app");
    }

    /**
     * Checks if the give package name is Facebook.
     *
     * @param packageName The package name of an Android package.
     * @return true if the package is Facebook, false otherwise.
     */
    public static boolean isFacebook(String packageName)
    {
        // Comparing from the literal side returns false for a null package name instead of
        // throwing.
        return "com.facebook.katana".equals(packageName);
    }

    /**
     * Checks if the give package name is Twitter.
     *
     * @param packageName The package name of an Android package.
     * @return true if the package is Twitter, false otherwise.
     */
    public static boolean isTwitter(String packageName)
    {
        // HashSet accepts a null lookup, so a null package name returns false.
        return twitterPackages.contains(packageName);
    }

    /**
     * Checks if the give package name is LinkedIn.
     *
     * @param packageName The package name of an Android package.
     * @return true if the package is LinkedIn, false otherwise.
     */
    public static boolean isLinkedIn(String packageName)
    {
        return "com.linkedin.android".equals(packageName);
    }
}
