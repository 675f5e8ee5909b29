/*
 * Declares a gate for a one-off promotion: whether it may still show, and recording that it was
 * shown.
 */
package unnamed;

public interface PromotionSlot
{
	boolean canShow();
	void markShown();
}
