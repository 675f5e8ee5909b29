/*
 * Creates the JourneyChinaView for a screen; JourneyChinaViewFactory is one implementation.
 */
package unnamed;

public interface JourneyViewFactory {
    JourneyChinaView createView();
}
