package unnamed;

/**
 * A filter cell that shows whether its filter is set, can be hidden, and can stop taking taps.
 */
public interface ActivatableView {
    void setToActive();

    void setToInactive();

    void show();

    void hide();

    void setToClickable();

    void setToNonClickable();
}
