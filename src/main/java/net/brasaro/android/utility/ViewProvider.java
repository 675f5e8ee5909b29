package net.brasaro.android.utility;

import unnamed.ViewSource;

/**
 * Single factory method that builds its result from the given ViewSource.
 */
public interface ViewProvider
{
    android.support.v4.view.ActionProvider createView(ViewSource context);
}
