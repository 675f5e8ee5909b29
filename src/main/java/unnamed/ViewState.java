package unnamed;

/**
 * The state of the journey screen handed to AdapterFactory.createShareTwitterAdapter; no adapter
 * reads it yet.
 */
public interface ViewState {
}
