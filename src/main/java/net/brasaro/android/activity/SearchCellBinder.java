package net.brasaro.android.activity;

import net.brasaro.android.api.socialbrasaro.SocialSearchResult;
import net.brasaro.android.ui.SearchParametersCell;

/**
 * Binds a recent search's row to what was searched: the flight search, car hire or hotel recent
 * the list's item holds.
 */
public final class SearchCellBinder implements SearchParametersCell.CellModelResolver {

    @Override
    public Object resolve(Object cellModelId) {
        return cellModelId instanceof SocialSearchResult ? ((SocialSearchResult) cellModelId).getItem() : null;
    }
}
