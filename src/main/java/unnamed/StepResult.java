/*
 * Holds the two flags a step returns: whether it loaded and whether data was present.
 */
package unnamed;

public final class StepResult
{
	public final boolean didLoad;
	public final boolean hasData;
	
	StepResult(boolean didLoad, boolean hasData)
	{
		this.didLoad = didLoad;
		this.hasData = hasData;
	}
}
