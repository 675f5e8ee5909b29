/*
 * Acts as a step that asks its source whether a value is ready and, only then, passes that value
 * to the sink. It returns a result with both flags set to that readiness.
 */
package unnamed;

public class ConditionalLoader<T> implements Step
{

	private final ResultSink<T>  sink;
	private final Loadable<T> source;
	
	public ConditionalLoader(Loadable<T> source, ResultSink<T> sink)
	{
		this.source = source;
		this.sink = sink;		
	}
	
	@Override
	public final StepResult execute()
	{
		boolean didLoad = false;
		
		boolean hasData = this.source.isReady();
		if (hasData)
		{
			sink.accept(source.getValue());
						
			didLoad = true;
			
		}
		return new StepResult(didLoad, hasData);
	}

}
