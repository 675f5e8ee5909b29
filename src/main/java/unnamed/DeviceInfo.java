package unnamed;

/**
 * The device the app runs on. The app's start installs the instance.
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        return instance;
    }
}
