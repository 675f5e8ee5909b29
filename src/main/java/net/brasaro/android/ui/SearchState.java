package net.brasaro.android.ui;

/**
 * What the search's date header shows: whether the return part is visible, the inbound and
 * outbound titles, and the outbound and inbound date picker indices.
 */
public final class SearchState {
    public final boolean visible;
    public final String inboundTitle;
    public final String outboundTitle;
    public final int outboundIndex;
    public final int inboundIndex;

    public SearchState(boolean visible, String inboundTitle, String outboundTitle, int outboundIndex, int inboundIndex) {
        this.visible = visible;
        this.inboundTitle = inboundTitle;
        this.outboundTitle = outboundTitle;
        this.outboundIndex = outboundIndex;
        this.inboundIndex = inboundIndex;
    }
}
