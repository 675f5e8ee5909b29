package unnamed;

/**
 * Holds the device description that start-up hands over once DeviceInfo is initialized.
 */
public final class DeviceProfile {
    private static DeviceInfo deviceInfo;

    private DeviceProfile() {
    }

    public static synchronized void setDeviceInfo(DeviceInfo info) {
        deviceInfo = info;
    }
}
