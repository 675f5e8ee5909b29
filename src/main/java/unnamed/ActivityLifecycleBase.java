package unnamed;

/**
 * Base of lifecycle entries: every hook does nothing unless a subclass overrides it.
 */
public abstract class ActivityLifecycleBase implements MenuEntry {
    @Override
    public void restoreDialogs() {
    }

    @Override
    public void disable(ExtraBundle state) {
    }

    @Override
    public void enable(ExtraBundle state) {
    }

    @Override
    public void reset() {
    }
}
