package unnamed;

/**
 * A filter page with an "any time" button that clears its limit.
 */
public interface AnyTimeButtonView {
    boolean isAnyTimeSelected();

    void enableAnyTime();

    void disableAnyTime();

    void focusAnyTime();

    void unfocusAnyTime();
}
