package unnamed;

/**
 * The two lines that describe a window's search: its route and its dates.
 */
public final class SearchSummary {

    public final String route;
    public final String dates;

    public SearchSummary(String route, String dates) {
        this.route = route;
        this.dates = dates;
    }
}
