/*
 * Declares the paging values: a version string, the initial page size as text and as a number, and
 * the size increment.
 */
package unnamed;

public interface PagingSettings {

    public abstract String getVersion();
    public abstract String getInitialPageSizeText();
    public abstract int getInitialPageSize();
    public abstract int getPageSizeIncrement();

}
