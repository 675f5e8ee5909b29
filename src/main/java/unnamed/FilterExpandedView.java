package unnamed;

/**
 * The expanded filter panel: a description line per filter and a progress view until results are
 * in.
 */
public interface FilterExpandedView extends FilterDescriptionView, SearchInput
{
}
