package unnamed;

/**
 * Offers the "any time" button only while a limit is set.
 */
public final class AnyTimeButtonPresenter {
    private final AnyTimeButtonView view;

    public AnyTimeButtonPresenter(AnyTimeButtonView view) {
        this.view = view;
    }

    public void update() {
        if (view.isAnyTimeSelected()) {
            view.disableAnyTime();
            view.unfocusAnyTime();
        } else {
            view.enableAnyTime();
            view.focusAnyTime();
        }
    }
}
