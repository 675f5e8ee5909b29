/*
 * Exposes the activity given at construction as a JourneyResultContract, returning that same
 * instance on every call.
 */
package unnamed;

import net.brasaro.android.activity.journey.JourneyResultActivity;

public final class JourneyResultViewProvider
{
    private JourneyResultActivity activity;

    public JourneyResultViewProvider(JourneyResultActivity activity)
    {
        this.activity = activity;
    }

    public final JourneyResultContract getView()
    {
        return this.activity;
    }
}
