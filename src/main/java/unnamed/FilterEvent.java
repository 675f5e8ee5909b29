package unnamed;

/**
 * An event about the filters, told apart by its type and code.
 */
public interface FilterEvent {
    int getType();

    int getCode();
}
