/*
 * Writes the TV booking screen's texts and switches between a progress indicator and the QR image.
 * The constructor registers with the holder the five view ids it later looks up. showLoading and
 * showQrCode are the two states the presenter moves between.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.android.ui.views.ViewDelegate;

import net.brasaro.android.R;

/**
 * The TV booking screen's views, looked up by the activity's view holder; the QR code is brought
 * in through the view delegate once it is ready.
 */
public final class AndroidTvBookingView {
    private final ActivityViewHolder holder;
    private final ViewDelegate viewDelegate;

    public AndroidTvBookingView(ActivityViewHolder holder, ViewDelegate viewDelegate) {
        this.holder = holder;
        this.viewDelegate = viewDelegate;
        holder.addViewIds(R.id.tv_booking_route, R.id.tv_booking_instructions, R.id.tv_booking_url,
                R.id.tv_booking_qr_code, R.id.tv_booking_progress);
    }

    public void showRoute(String route) {
        ((TextView) holder.findView(R.id.tv_booking_route)).setText(route);
    }

    public void showInstructions(String text) {
        ((TextView) holder.findView(R.id.tv_booking_instructions)).setText(text);
    }

    public void showUrl(String url) {
        ((TextView) holder.findView(R.id.tv_booking_url)).setText(url);
    }

    public void showLoading() {
        holder.findView(R.id.tv_booking_progress).setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the image's space in the layout, so the screen does not
        // shift when the code arrives.
        holder.findView(R.id.tv_booking_qr_code).setVisibility(View.INVISIBLE);
    }

    public void showQrCode(Bitmap code) {
        // The progress view is removed from the layout here, while showLoading hid the image only
        // as INVISIBLE.
        holder.findView(R.id.tv_booking_progress).setVisibility(View.GONE);
        ImageView image = (ImageView) holder.findView(R.id.tv_booking_qr_code);
        // The bitmap is set before viewDelegate.show, so the view handed over already holds the
        // code.
        image.setImageBitmap(code);
        viewDelegate.show(image);
    }
}
