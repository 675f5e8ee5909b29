package unnamed;

/**
 * Decides whether an action may go ahead now.
 */
public interface ActionGate {
    boolean canProceed();
}
