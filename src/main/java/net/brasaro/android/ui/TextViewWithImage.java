/*
 * Compound view showing an upper-cased, auto-resizing label with a square icon area to its right,
 * the two centred as a group in the parent. The icon sits on a background view that is set
 * separately. Enabling or disabling the view dims the icon and that background along with the
 * text.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvito.android.ui.AutoResizeTextView;

import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.R;

import unnamed.DensityUtils;

public class TextViewWithImage extends RelativeLayout {

    private final AutoResizeTextView textView;
    private final ImageView iconView;
    private final View iconBackground;

    public TextViewWithImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        textView = new AutoResizeTextView(context);
        //noinspection deprecation
        textView.setTextAppearance(context, R.style.ItineraryTextFooter);
        // Ids 1, 2 and 3 live inside the inner wrapper; they exist so the RIGHT_OF rules below can
        // point at the text view as id 1.
        textView.setId(1);
        textView.setDuplicateParentStateEnabled(true);

        iconView = new ImageView(context);
        iconView.setId(2);

        iconBackground = new View(context);
        iconBackground.setId(3);

        // need to wrap our text inside a layout so that the text is centered
        // the iconView gets positioned next to the text
        RelativeLayout textWrapper = new RelativeLayout(context);
        textWrapper.setDuplicateParentStateEnabled(true);

        RelativeLayout.LayoutParams wrapperLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wrapperLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(textWrapper, wrapperLP);

        RelativeLayout.LayoutParams textLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textLP.addRule(RelativeLayout.CENTER_VERTICAL);
        textWrapper.addView(textView, textLP);

        // The background is a 25dp square placed 8dp to the right of the text, both sizes
        // converted to pixels for this display.
        int iconContainerSize = DensityUtils.dpToPx(25, context);
        int leftMargin = DensityUtils.dpToPx(8, context);
        RelativeLayout.LayoutParams iconBackgroundLP = new LayoutParams(iconContainerSize, iconContainerSize);
        iconBackgroundLP.setMargins(leftMargin, 0, 0, 0);
        iconBackgroundLP.addRule(RelativeLayout.RIGHT_OF, 1);
        iconBackgroundLP.addRule(RelativeLayout.CENTER_VERTICAL);
        textWrapper.addView(iconBackground, iconBackgroundLP);

        // the icon covers half the area of its container
        int iconSize = (int) Math.sqrt(iconContainerSize * iconContainerSize / 2);
        RelativeLayout.LayoutParams iconViewLP = new LayoutParams(iconSize, iconSize);
        // Centres the icon in the background square. With a 50px container, iconSize is sqrt(2500
        // / 2) = sqrt(1250), truncated to 35, and the left margin becomes (50 - 35) / 2 +
        // leftMargin = 7 + leftMargin.
        iconViewLP.setMargins((iconContainerSize - iconSize) / 2 + leftMargin, 0, 0, 0);
        iconViewLP.addRule(RelativeLayout.RIGHT_OF, 1);
        iconViewLP.addRule(RelativeLayout.CENTER_VERTICAL);
        textWrapper.addView(iconView, iconViewLP);
    }

    /**
     * Upper-cases using the locale from LocalizedStrings.getLocale(), not the device default. A
     * null text throws.
     */
    public void setText(String text) {
        textView.setText(text.toUpperCase(LocalizedStrings.getLocale()));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
        // Disabled uses alpha 127, about half opacity, on the icon and on any background drawable.
        // A background set later through setImageBackgroundDrawable keeps its own alpha until
        // setEnabled runs again.
        if (enabled) {
            iconView.setAlpha(255);
            if (iconBackground.getBackground() != null) {
                iconBackground.getBackground().setAlpha(255);
            }
        } else {
            iconView.setAlpha(127);
            if (iconBackground.getBackground() != null) {
                iconBackground.getBackground().setAlpha(127);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void setImageBackgroundDrawable(Drawable drawable) {
        iconBackground.setBackgroundDrawable(drawable);
    }

    @SuppressWarnings("deprecation")
    public void setImageDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }
}
