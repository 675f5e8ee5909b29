/*
 * Declares how a chooser intent is built around a main intent and title.
 */
package unnamed;

import android.content.Intent;

public interface ChooserIntentFactory
{
	Intent createChooser(Intent desiredIntent, String chooserTitle);
}
