package unnamed;

/**
 * Asks the watch manager to publish the watches again. With flag bit 0 set it first drops trips long past and asks for prices that are due.
 */
public final class RefreshWatchesEvent {
    public final int flags;

    public RefreshWatchesEvent(int flags) {
        this.flags = flags;
    }
}
