package unnamed;

/**
 * What drives the journey details screen: the screen itself, or the presenter that fills its
 * China layout.
 */
public interface JourneyResultContract {
}
