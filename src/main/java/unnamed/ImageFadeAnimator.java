/*
 * Runs alpha and scale animations on one ImageView from an AnimationSpec and forwards lifecycle
 * callbacks to an optional listener. Each animate call builds a new ImageAnimationBuilder and
 * makes it current. Listeners of older builders still fire, but they clear the field only while
 * their builder is current. cancel silences the listener callbacks for good by clearing active,
 * and the end callback is forwarded at most once per instance.
 */
package unnamed;

import android.animation.Animator;
import android.widget.ImageView;

import com.solvito.util.LogTags;

public class ImageFadeAnimator implements ImageAnimationCallback {
    private static final String TAG = LogTags.create("travelapp", ImageFadeAnimator.class);

    private ImageAnimationBuilder animator;

    /**
     * Once cleared by cancel it stays false, since no method sets it back; a cancelled instance
     * forwards nothing even if animate is called again.
     */
    private boolean active = true;
    /**
     * Shared by all animate calls, so after the first forwarded end, later animations on this
     * instance never report their end.
     */
    private boolean listenerCalled = false;

    private final ImageView imageView;

    public ImageFadeAnimator(ImageView imageView) {
        this.imageView = imageView;
    }

    public final void cancel() {
        active = false;

        if (animator != null) {
            animator.cancel();
        }
    }

    public final void animate(AnimationSpec animationSpec) {
        // With a null listener the animation still runs, but no callbacks are forwarded.
        this.animate(animationSpec, null);
    }

    @Override
    public final void animate(final AnimationSpec animationSpec, final AnimationListener animationListener) {
		final ImageAnimationBuilder current = ImageAnimationBuilder.of(imageView);
		// Replaces any earlier builder without cancelling it, so an older animation may still be
		// running on the same view.
		animator = current;

        animator.duration(animationSpec.getDuration())
                .fromAlpha(animationSpec.getFromAlpha())
                .toAlpha(animationSpec.getToAlpha())
                .fromScale(animationSpec.getFromScale())
                .toScale(animationSpec.getToScale());

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public final void onAnimationStart(Animator animation) {
                if (animationListener != null && active) {
                    animationListener.onAnimationStart(animation);
                }
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                // Only the builder that is still current clears the field, so an older animation
                // ending does not drop a newer one.
                if (animator == current) {
                    animator = null;
                }
                if (animationListener != null && active && !listenerCalled) {
                	String.format("onAnimationEnd calling listener");
                	
                	listenerCalled = true;
                	animationListener.onAnimationEnd(animation);
                } else {
                	String.format("onAnimationEnd listener already called - ignoring");
                }
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                if (animator == current) {
                    animator = null;
                }
                if (animationListener != null && active) {
                    animationListener.onAnimationCancel(animation);
                }
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
                if (animationListener != null && active) {
                    animationListener.onAnimationRepeat(animation);
                }
            }

        });

        animator.start();	
	}
}
