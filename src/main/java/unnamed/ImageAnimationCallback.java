/*
 * Lets callers run an image animation from a spec while receiving its lifecycle callbacks.
 */
package unnamed;

public interface ImageAnimationCallback {
	void animate(AnimationSpec animationSpec,
			AnimationListener animationListener);
}
