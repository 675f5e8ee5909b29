/*
 * Fills a share intent for a journey and opens the booking screen for a chosen option. The share
 * text is built from a localized format holding the two route codes and the platform name,
 * followed by a link built for the result's id.
 */
package unnamed;

import android.content.Intent;

import net.brasaro.android.R;
import net.brasaro.android.activity.journey.AndroidTvBookingActivity;
import net.brasaro.android.api.ShareUrlBuilder;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.utility.ActivityNavigator;

public final class ShareTwitterAdapter implements ShareBookingHandler
{
    private final ResourceProvider resources;
    private final ActivityNavigator navigator;

    public ShareTwitterAdapter(ResourceProvider resources, ActivityNavigator navigator)
    {
        this.resources = resources;
        this.navigator = navigator;
    }

    @Override
    public final void populateShareIntent(Intent shareIntent, JourneySearchResult searchResult, String subject, ShareUrlBuilder shareLinkProvider, String outboundCode, String inboundCode)
    {
        String shareLink = shareLinkProvider.build(searchResult.getId(), "twitter_app");
        String tweetFormat = resources.getString(R.string.journey_share_twitter);
        String platform = "Android";
        // Arguments are positional: outbound, inbound, then "Android". For example, a format "%s
        // to %s via %s" with codes A and B gives "A to B via Android", and the next line appends a
        // space and the link.
        String shareText = String.format(tweetFormat, outboundCode, inboundCode, platform);
        shareText = String.format("%s %s", shareText, shareLink);

        // This is the text that gets tweeted.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
    }

    @Override
    public final void openBooking(ExtraBundle extras, JourneySearchResult journeySearchResult, ItineraryOption itineraryOption)
    {
        // Only the carrier base URL and the option's booking item are added to the caller's bundle
        // before the booking activity starts.
        extras.put("EXTRA_BASE_CARRIER_URL", journeySearchResult.getMetadata().getBaseCarrierUrl());
        extras.put("EXTRA_BOOKING_ITEM", itineraryOption.getBookingItem());

        navigator.launchActivityWithExtras(AndroidTvBookingActivity.class, extras);
    }
}
