package unnamed;

import com.solvito.android.ui.StyledElement;

/**
 * Styles the date labels and fields of the search form.
 */
public interface DatePickerController {
    void applyStyles(StyledElement... elements);
}
