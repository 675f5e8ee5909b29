/*
 * Runs the given steps in list order and stops after the first step whose result has didLoad set,
 * so later steps never execute in that run.
 */
package unnamed;

import java.util.List;

public final class ChainedStepRunner implements StepRunner
{
	
	private final List<Step> steps;
	
	public ChainedStepRunner(List<Step> steps)
	{
		this.steps = steps;
	}
	
	
	@Override
	public final void run()
	{
		for (Step step : this.steps)
		{
			StepResult result = step.execute();
			if (result.didLoad)
				break;
		}
	}
}
