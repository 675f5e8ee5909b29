// Stand-in for the app's dispatcher that hands search and booking events to the Swrve SDK, which
// no package registry serves. Nothing is dispatched through it yet.
package unnamed;

public final class SwrveStartEventDispatcher {
    public SwrveStartEventDispatcher() {
    }
}
