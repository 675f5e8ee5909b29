/*
 * Opens the TV booking screen for the first booking item of the first itinerary's journey and
 * checks the screen's link three ways: the URL text, the QR code image decoded with ZXing, and the
 * route line. Setup starts the journey fixture and initializes PlaceFormatterHolder before the
 * activity is built, and tearDown stops the fixture.
 */
package net.brasaro.android.activity.journey;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import net.brasaro.android.BookingUrlBuilder;
import net.brasaro.android.R;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.searchresults.JourneySearchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PlaceFormatterHolder;

@RunWith(RobolectricTestRunner.class)
public class AndroidTvBookingActivityTest {
    private JourneyTestApp app;

    @Before
    public void setUp() throws Exception {
        app = new JourneyTestApp().start();
        PlaceFormatterHolder.init(app.context);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void showsTheBookingLinkAsAQrCodeThatDecodesBackToIt() throws Exception {
        Search search = JourneyTestApp.search(1000, 1002);
        JourneySearchResult journey = app.journey(app.itineraries(search), 0);
        ItineraryBookingItem item = journey.getItineraryOptions().get(0).getBookingItem();
        Intent intent = new Intent(app.context, AndroidTvBookingActivity.class);
        intent.putExtra("EXTRA_BOOKING_ITEM", item);
        intent.putExtra("EXTRA_JOURNEY_RESULT", journey);
        intent.putExtra("EXTRA_SEARCH_PARAMETERS", search);

        final AndroidTvBookingActivity activity = Robolectric.buildActivity(AndroidTvBookingActivity.class, intent).setup().get();
        final ImageView code = (ImageView) activity.findViewById(R.id.tv_booking_qr_code);
        // The QR drawable may not be set when setup returns, so the main looper is idled until it
        // is.
        JourneyTestApp.idleUntil(() -> code.getDrawable() != null);

        // The expected link is built independently with BookingUrlBuilder from the same item and
        // journey.
        String url = new BookingUrlBuilder().build(item, journey);
        assertEquals(url, ((TextView) activity.findViewById(R.id.tv_booking_url)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies ARGB pixels row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // HybridBinarizer turns luminance into black and white; decode throws if no QR code is
        // found, failing the test before the comparison.
        assertEquals(url, new QRCodeReader().decode(binary).getText());
        // The route line uses the tv_booking_route format with the two city names.
        assertEquals(app.context.getString(R.string.tv_booking_route, "London", "Paris"),
                ((TextView) activity.findViewById(R.id.tv_booking_route)).getText().toString());
    }
}
