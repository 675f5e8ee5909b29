package unnamed;

/**
 * Makes blank images of a given size to paint into.
 */
public interface ImageFactory {
    QrImage createImage(int width, int height);
}
