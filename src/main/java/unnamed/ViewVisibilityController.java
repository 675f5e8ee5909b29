/*
 * Shows or hides a given view on request.
 */
package unnamed;

import android.view.View;

public interface ViewVisibilityController {

    void show(View view);

    void hide(View view);
}
