package net.brasaro.android.utility;

import unnamed.UiModel;

/**
 * Single factory method that builds its result from the given UiModel.
 */
public interface ViewProvider
{
    android.support.v4.view.ActionProvider createView(UiModel context);
}
