/*
 * Turns horizontal flings into next or previous swipe callbacks. onFling rejects a fling whose
 * vertical travel exceeds 250 pixels, whose horizontal speed is under 250 pixels per second, or
 * whose horizontal travel is under 100 pixels. Positive X velocity calls onSwipeNext and negative
 * calls onSwipePrevious, and the callback's result is returned as whether the fling was consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solvito.util.LogTags;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final String TAG = LogTags.create("travelapp",
			SwipeGestureListener.class);

	private final SwipeCallbacks callbacks;

	public SwipeGestureListener(SwipeCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	// from SimpleOnGestureListener
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;

		int swipeMinVelocity = 250;
		int swipeMinDistance = 100;
		int swipeMaxVertical = 250;

		// The cast truncates, so a velocity of 249.9 becomes 249 and fails the 250 check.
		int absVelocityX = (int) Math.abs(velocityX);

		if (e1 == null || e2 == null) {
			return false;
		} else if (Math.abs(e1.getY() - e2.getY()) > swipeMaxVertical) {
			return false;

		} else if (absVelocityX < swipeMinVelocity) {
			String.format("failed - velocityX=%d, required=%d",
					absVelocityX, swipeMinVelocity);
			return false;
		} else {
			String.format("passed - velocityX=%d, required=%d",
					absVelocityX, swipeMinVelocity);
		}

		// From x=40 to x=130 the distance is 90, below 100, so that fling is ignored.
		int distance = Math.abs((int) (e2.getX() - e1.getX()));
		if (distance < swipeMinDistance) {
			String.format("failed - distance=%d, required=%d",
					distance, swipeMinDistance);
			return false;

		} else {
			String.format("passed - distance=%d, required=%d",
					distance, swipeMinDistance);
		}

		if (velocityX > 0) {
			result = callbacks.onSwipeNext();
		} else {
			result = callbacks.onSwipePrevious();
		}

		return result;
	}

	public interface SwipeCallbacks {
		boolean onSwipePrevious();
		boolean onSwipeNext();
	}
}
