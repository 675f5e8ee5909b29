/*
 * Reports the new search screen only on devices that are not tablets and where the registry
 * enables that experiment name.
 */
package unnamed;

public final class SearchScreenExperiment {
    public static boolean isNewSearchScreen(ExperimentRegistry experimentRegistry) {
        if (DeviceInfoImpl.getInstance().isTablet()) {
            return false;
        }
        return experimentRegistry.isEnabled("FLA-461 Search Screen");
    }
}
