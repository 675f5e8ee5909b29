package unnamed;

import net.brasaro.android.api.model.Search;

/**
 * Keeps the results screen's options menu in step with the screen: the share item and the
 * timeline item.
 */
public interface OptionsMenuPresenter {
    void onMenuCreated();

    void onMenuPrepared();

    void setSearch(Search search);
}
