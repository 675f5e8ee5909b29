package unnamed;

/**
 * Who the app tells the services it is: the caller id, the caller-info id and whether caller info
 * is sent, read from the build's configuration (callerId, callerInfoId, callerInfoEnabled).
 */
public final class CallerConfig {
    private final String callerId;
    private final String callerInfoId;
    private final boolean enabled;

    public CallerConfig(AppConfig appConfig) {
        this.callerId = appConfig.getString("callerId");
        this.callerInfoId = appConfig.getString("callerInfoId");
        this.enabled = appConfig.getBoolean("callerInfoEnabled");
    }

    public String getCallerId() {
        return callerId;
    }

    public String getCallerInfoId() {
        return callerInfoId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
