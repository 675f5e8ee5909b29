package net.brasaro.android.ui.SectionList;

/**
 * One row of a section list: a section header or a cell under it, with its text.
 */
public final class SectionListItem {

    public enum ViewType {
        SectionHeader,
        ListCell
    }

    private final String text;
    private final ViewType viewType;

    public SectionListItem(String text, ViewType viewType) {
        this.text = text;
        this.viewType = viewType;
    }

    public String getText() {
        return text;
    }

    public ViewType getViewType() {
        return viewType;
    }
}
