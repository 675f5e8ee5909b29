package unnamed;

/**
 * Drives the TV booking screen: the booking is read from the launch extras or the saved state,
 * and start shows it with its booking link as a QR code.
 */
public interface AndroidTvBookingPresenter {
    void load(ExtraBundle state);

    void save(ExtraBundle state);

    void start();
}
