package unnamed;

/**
 * Builds the presenters that screens hand their views to.
 */
public final class BookingControllerFactory {
    private BookingControllerFactory() {
    }

    public static SelectAllButtonsPresenter forSelectAllButtons(SelectAllButtonsView view) {
        return new SelectAllButtonsPresenter(view);
    }

    public static AnyTimeButtonPresenter forAnyTimeButton(AnyTimeButtonView view) {
        return new AnyTimeButtonPresenter(view);
    }
}
