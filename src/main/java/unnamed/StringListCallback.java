/*
 * Declares a callback that receives a list of strings.
 */
package unnamed;

import java.util.List;

public interface StringListCallback
{
	void onStrings(List<String> strings);    
}
