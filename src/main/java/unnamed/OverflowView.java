package unnamed;

/**
 * An overflow controller that can also carry a tag object.
 */
public interface OverflowView extends OverflowController
{
	/**
	 * Stores a tag object alongside the overflow controls.
	 */
	void setOverflowTag(Object tag);
}
