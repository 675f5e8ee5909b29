package unnamed;

import android.widget.TextView;

/**
 * Binds text to a TextView.
 */
public interface TextBinder {

    /**
     * Resolves the resource id to a string, then binds it as bindText does.
     */
    void bindTextResource(TextView textView, int stringResourceId);

    void bindText(TextView textView, String text);
}
