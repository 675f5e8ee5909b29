package unnamed;

/**
 * Saved or passed screen state handed to lifecycle entries.
 */
public interface ExtraBundle {
}
