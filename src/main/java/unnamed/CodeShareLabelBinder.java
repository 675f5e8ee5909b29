/*
 * Computes the codeshare label text and visibility and reports them through a callback. The
 * single-carrier overload wraps each carrier in a one-element list, or an empty list for null, and
 * delegates to the list overload. That overload checks the remote feature flag and keeps the
 * marketing carriers whose code matches no operating carrier. It joins their names with commas and
 * formats them with one of two string resources.
 */
package unnamed;

import android.view.View;

import com.solvito.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.remoteconfig.FeatureFlags;

/**
 * Builds the "operated by" label from the marketing carriers that are not among the
 * operating carriers; the label is hidden when there is no such carrier.
 */
final class CodeShareLabelBinder implements CarrierFetcher {

    private final DialogDelegate<? extends FeatureFlags> remoteConfig;
    private ResourceProvider strings;

    CodeShareLabelBinder(ResourceProvider strings, DialogDelegate<? extends FeatureFlags> remoteConfig) {
        this.strings = strings;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void fetchCarriers(Carrier operatingCarrier, Carrier marketedCarrier, CarrierFetchCallback callback) {
        fetchCarriers(
                operatingCarrier == null ? new ArrayList<Carrier>() : Arrays.asList(operatingCarrier),
                marketedCarrier == null ? new ArrayList<Carrier>() : Arrays.asList(marketedCarrier),
                callback
        );
    }

    @Override
    public void fetchCarriers(List<Carrier> operatingCarriers, List<Carrier> marketingCarriers, CarrierFetchCallback callback) {
        String codeShareDescription = "";
        // The operating list may be empty but not null. An empty one makes every marketing carrier
        // count as unmatched, while a null or empty marketing list or a disabled flag leaves the
        // description empty.
        boolean displayCodeShare = remoteConfig.get().isCodeshareEnabled()
                && operatingCarriers != null
                && (marketingCarriers != null && marketingCarriers.size() != 0);

        if (displayCodeShare) {
            List<Carrier> difference = new ArrayList<Carrier>();
            CarrierComparator comparator = new CarrierComparator();
            // Nested scan, one pass over the operating list per marketing carrier. Marketing order
            // is kept, and a duplicated marketing carrier appears twice in the result; every
            // carrier and its code must be non-null.
            for (Carrier marketingCarrier : marketingCarriers) {
                boolean found = false;
                for (Carrier operatingCarrier : operatingCarriers) {
                    if (comparator.compareByCode(operatingCarrier, marketingCarrier) == 0) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    difference.add(marketingCarrier);
                }
            }
            // Example: marketing [AA, BA] with operating [AA] gives difference [BA], and 2 > 1
            // picks the partially-operated text. Marketing [BA] with operating [AA] gives [BA],
            // and 1 == 1 picks the plain operated-by text.
            if (difference.size() != 0) {
                codeShareDescription = difference.get(0).getName();
                for (int i = 1; i < difference.size(); i++) {
                    codeShareDescription += ", " + difference.get(i).getName();
                }

                String format;
                if (marketingCarriers.size() > difference.size()) {
                    format = strings.getString(R.string.code_share_partially_operated_by);
                } else {
                    format = strings.getString(R.string.code_share_operated_by);
                }
                // The chosen resource string is the format, and the comma-joined names are its
                // single argument.
                codeShareDescription = String.format(format, codeShareDescription);
            }
        }

        // An empty description hides the label with GONE; otherwise the label is made VISIBLE and
        // the text is passed through onCodeShareText.
        if (StringUtils.isEmpty(codeShareDescription)) {
            callback.onCodeShareVisibility(View.GONE);
        } else {
            callback.onCodeShareVisibility(View.VISIBLE);
            callback.onCodeShareText(codeShareDescription);
        }
    }

    private static final class CarrierComparator implements Comparator<Carrier> {

        @Override
        public int compare(Carrier lhs, Carrier rhs) {
            return compareByCode(lhs, rhs);
        }

        /**
         * Only a result of zero is used by the binder, as an equality test on codes; nonzero
         * results order by code hash.
         */
        public int compareByCode(Carrier lhs, Carrier rhs) {
            if (lhs.getCode().equals(rhs.getCode())) {
                return 0;
            }
            return (lhs.getCode().hashCode() > rhs.getCode().hashCode()) ? 1 : -1;
        }
    }

}
