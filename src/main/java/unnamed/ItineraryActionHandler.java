package unnamed;

import android.content.Intent;

/**
 * A sign-in provider's button on a screen: clicks start the provider's log-in, and the screen's
 * showing, hiding and activity results are passed on to the provider.
 */
public interface ItineraryActionHandler {
    void handleClick();

    void onShow(ResultsContext context);

    void onHide(ResultsContext context);

    void onActivityResult(ResultsContext context, int requestCode, int resultCode, Intent data);
}
