package unnamed;

/**
 * What the watch action in a results screen's action bar shows and does: whether the screen's
 * search is watched, and what a tap runs (watch it, or stop watching it).
 */
public final class UiModel {
    public final boolean watched;
    public final Runnable onClick;

    public UiModel(boolean watched, Runnable onClick) {
        this.watched = watched;
        this.onClick = onClick;
    }
}
