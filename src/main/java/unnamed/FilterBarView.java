package unnamed;

/**
 * The inline filter bar: a progress view until results are in, and one item per filter whose
 * label is laid out again when the filters change.
 */
public interface FilterBarView extends SearchInput
{
    void updateMobileFilter();

    void updateStopsFilter();

    void updateDurationFilter();

    void updateTimesFilter();

    void updateAirlinesFilter();

    void updateAirportsFilter();
}
