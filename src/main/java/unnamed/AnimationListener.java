package unnamed;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener for the image animations; override only the callbacks needed.
 */
public class AnimationListener extends AnimatorListenerAdapter {
}
