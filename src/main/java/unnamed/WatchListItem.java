package unnamed;

/**
 * One display row of the watched list, as WatchListPresenter fills it from a watch: texts,
 * resource ids and view visibilities.
 */
public final class WatchListItem {
    public String searchId;
    public String originText;
    public String destinationText;
    public String outboundDateText;
    public String inboundDateText;
    public String priceText;
    public String currencyText;
    public String changeText;

    public int cabinClassResId;
    public int textColorResId;
    public int changeColorResId;
    public int changeIconResId;

    public int modeVisibility;
    public int returnVisibility;
    public int priceVisibility;
    public int noPriceVisibility;
    public int expiredVisibility;
    public int updatingVisibility;
    public int changeVisibility;
}
