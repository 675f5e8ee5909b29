/*
 * Moves a given view into or out of sight, leaving the method to the implementation.
 */
package net.brasaro.android.view;

import android.view.View;

public interface ViewTranslator {

    public void slideIn(View view);

    public void slideOut(View view);

}
