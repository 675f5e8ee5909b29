/*
 * Applies styles to any number of UI elements by handing them all to Styles.apply.
 */
package unnamed;

import com.solvito.android.ui.StyledElement;
import com.solvito.android.ui.Styles;

/**
 * Styles UI elements
 */
public final class UiStyleApplier implements DatePickerController {

    @Override
    public void applyStyles(StyledElement... elements) {
        Styles.apply(elements);
    }
}
