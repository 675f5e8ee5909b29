/*
 * Declares a step that takes a list of intents and returns the list to use.
 */
package unnamed;

import android.content.Intent;

import java.util.List;

public interface IntentSorter
{
	List<Intent> sortIntents(List<Intent> intents);
}
