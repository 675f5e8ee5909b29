/*
 * A compact filter view with an icon above a label, used both in the filter bar and as a tab
 * indicator. Either constructor inflates the layout into this view. The view stores active and
 * inactive icon resources and swaps the icon when its state changes. applyLabelPadding sets the
 * spacing and makes the label visible.
 */
package net.brasaro.android.ui.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.ui.ViewChildMover;

import unnamed.ActivatableView;
import unnamed.DensityUtils;

public class FilterItem extends LinearLayout implements ActivatableView {

    private TextView text;
    private ImageView icon;
    private int inactiveIconRes;
    private int activeIconRes;

    public FilterItem(Context context) {
        super(context);
        inflateViews();
    }

    public FilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    /**
     * Shared by both constructors, so a FilterItem created in code, as FilterTabHost does, gets
     * the same children as one created from XML.
     */
    private void inflateViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        ViewGroup rootContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.filter_item, null);
        ViewChildMover.moveChildren(rootContainer, this);

        text = (TextView) findViewById(R.id.filter_item_text);
        icon = (ImageView) findViewById(R.id.filter_item_icon);
    }

    public void setText(int stringResId) {
        text.setText(stringResId);
    }

    public final void applyLabelPadding() {
        // The icon gets 4 dp of bottom padding. The label gets 4 dp on the left and right and 2 dp
        // at the bottom, converted to pixels for this context through DensityUtils; for example,
        // with a scale of 2 this is 8 px and 4 px. This is the only method here that makes the
        // label visible.
        int dpIconPadding = 4;
        int dpIconLabelPadding = 2;
        int pxIconPadding = DensityUtils.dpToPx(dpIconPadding, getContext());
        int pxIconLabelPadding = DensityUtils.dpToPx(dpIconLabelPadding, getContext());
        icon.setPadding(0, 0, 0, pxIconPadding);
        text.setPadding(pxIconPadding, 0, pxIconPadding, pxIconLabelPadding);
        text.setVisibility(View.VISIBLE);
    }

    public void setInactiveIcon(int resId) {
        // Both icon ids stay 0 until they are set, so set them before switching state.
        inactiveIconRes = resId;
    }

    public void setActiveIcon(int resId) {
        activeIconRes = resId;
    }

    @Override
    public void setToActive() {
        icon.setImageResource(activeIconRes);
    }

    @Override
    public void setToInactive() {
        icon.setImageResource(inactiveIconRes);
    }

    @Override
    public final void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public final void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void setToClickable() {
        setEnabled(true);
    }

    @Override
    public void setToNonClickable() {
        setEnabled(false);
    }

}
