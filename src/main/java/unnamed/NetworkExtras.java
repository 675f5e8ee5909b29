package unnamed;

/**
 * Marks extra parameters that an ad request carries to its ad network.
 */
public interface NetworkExtras {
}
