/*
 * Contract for normalising a raw login method into the name sent with registration events.
 */
package unnamed;

public interface LoginMethodExtractor {
    LoginMethodInfo extractLoginMethod(RawLoginMethod loginInfo);
}
