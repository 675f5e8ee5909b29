/*
 * Creates a DeeplinkHandler, so handlers can be built on demand.
 */
package unnamed;

public interface DeeplinkHandlerFactory {

	DeeplinkHandler createHandler();
}
