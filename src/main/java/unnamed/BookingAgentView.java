/*
 * Passive view for a booking agent. The constructor looks up four child views by id once, through
 * the holder. After that each method sets text, visibility, scale type or a remote URL on one of
 * those views, and data and loading state go straight to the holder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.android.ui.CachedImageView;

import net.brasaro.android.R;

public final class BookingAgentView implements BookingAgentContract
{
    private BookingAgentViewHolder container;
    private final TextView singleAgentName;
    private final CachedImageView bookingAgentLogo;
    private final TextView otherAgentsText;
    private final TextView facilitatedBookingText;

    public BookingAgentView(final BookingAgentViewHolder container)
    {
        this.container = container;
        // Each cast assumes the layout has a view of that type at that id, otherwise construction
        // throws ClassCastException.
        this.singleAgentName = (TextView) container.findView(R.id.single_agent_name);
        this.bookingAgentLogo = (CachedImageView) container.findView(R.id.booking_agent_logo);
        this.otherAgentsText = (TextView) container.findView(R.id.other_agents_text);
        this.facilitatedBookingText = (TextView) container.findView(R.id.facilitated_booking);
    }

    public final void centerLogo()
    {
        // CENTER_INSIDE shrinks a large logo to fit while keeping its aspect ratio, and centers a
        // smaller logo without enlarging it.
        this.bookingAgentLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public final void setData(final Object data)
    {
        this.container.setData(data);
    }

    public final void showLoadingState()
    {
        this.container.setLoading(true);
    }

    /**
     * Returns the holder itself, typed as a ViewFinder.
     */
    public final ViewFinder getContainer()
    {
        return this.container;
    }

    public final void setFacilitatedText(final String text)
    {
        this.facilitatedBookingText.setText(text, TextView.BufferType.NORMAL);
    }

    public final void showFacilitatedText()
    {
        this.facilitatedBookingText.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the view from layout, so it takes no space, unlike INVISIBLE.
     */
    public final void hideFacilitatedText()
    {
        this.facilitatedBookingText.setVisibility(View.GONE);
    }

    public final void setSingleAgentName(final String name)
    {
        this.singleAgentName.setText(name, TextView.BufferType.NORMAL);
    }

    public final void setOtherAgentsText(final String text)
    {
        this.otherAgentsText.setText(text, TextView.BufferType.NORMAL);
    }

    public final void showOtherAgents()
    {
        this.otherAgentsText.setVisibility(View.VISIBLE);
    }

    public final void hideOtherAgents()
    {
        this.otherAgentsText.setVisibility(View.GONE);
    }

    public final void setLogoUrl(final String url)
    {
        // Fetching and display of the URL are left to CachedImageView.
        this.bookingAgentLogo.setRemoteUrl(url);
    }
}
