package net.brasaro.android.ui;

/**
 * The origin and destination labels of a search and the colour each is drawn in.
 */
public final class SearchLabels {
    public final String fromText;
    public final String toText;
    public final int fromColor;
    public final int toColor;

    public SearchLabels(String fromText, String toText, int fromColor, int toColor) {
        this.fromText = fromText;
        this.toText = toText;
        this.fromColor = fromColor;
        this.toColor = toColor;
    }
}
