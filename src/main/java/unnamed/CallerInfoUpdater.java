package unnamed;

/**
 * Hands the configured caller info to its listener as soon as it is built.
 */
public final class CallerInfoUpdater {

    public interface Listener {
        void onCallerId(String callerId);

        void onCallerInfoId(String callerInfoId);

        void onEnabledChanged(boolean callerInfoEnabled);
    }

    public CallerInfoUpdater(CallerConfig config, Listener listener) {
        listener.onCallerId(config.getCallerId());
        listener.onCallerInfoId(config.getCallerInfoId());
        listener.onEnabledChanged(config.isEnabled());
    }
}
