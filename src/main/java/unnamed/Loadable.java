/*
 * Declares a source that reports readiness and then supplies its value.
 */
package unnamed;

public interface Loadable<T>
{
	boolean isReady();
	T getValue();
}
