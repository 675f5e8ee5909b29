/*
 * A row in the expanded filter list. It inflates its layout into itself and keeps a title, a
 * description, an icon and an overflow control. Icon resources and the tag are set by callers. The
 * tag is also passed to an OverflowTagClickListener that was built around this view. setToActive
 * and setToInactive swap the icon, tell that listener to activate or deactivate the overflow, and
 * show or hide the description.
 */
package net.brasaro.android.ui.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.ui.PopupMenuFactory;
import net.brasaro.android.ui.ViewChildMover;

import unnamed.ActivatableView;
import com.solvito.util.StringUtils;
import unnamed.OverflowTagClickListener;
import unnamed.OverflowView;

public class FilterExpandedItem extends RelativeLayout implements OverflowView, ActivatableView {

    private TextView titleView;
    private TextView descriptionView;
    private ImageView iconView;
    private ImageView overflowImageView;
    private RelativeLayout overflowContainer;
    private OverflowTagClickListener selectionHelper;
    /**
     * Both icon ids stay 0 until they are set, so set them before calling setToActive or
     * setToInactive.
     */
    private int inactiveIconRes;
    private int activeIconRes;

    public FilterExpandedItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewGroup rootContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.filter_expanded_item, null);
        ViewChildMover.moveChildren(rootContainer, this);
        titleView = (TextView) findViewById(R.id.filter_text);
        descriptionView = (TextView) findViewById(R.id.filter_description);
        iconView = (ImageView) findViewById(R.id.filter_icon);
        overflowImageView = (ImageView) findViewById(R.id.filter_overflow_image);
        overflowContainer = (RelativeLayout) findViewById(R.id.filter_overflow);
        // The listener receives this row as its OverflowView and a popup factory built from this
        // row's context.
        selectionHelper = new OverflowTagClickListener(this, new PopupMenuFactory(getContext()));
    }

    public void setText(int stringResId) {
        titleView.setText(stringResId);
    }

    public void setInactiveIcon(int resId) {
        inactiveIconRes = resId;
    }

    public void setActiveIcon(int resId) {
        activeIconRes = resId;
    }

    /**
     * Overriding setTag keeps the view's own tag and the listener's overflow tag set to the same
     * filter key at all times.
     */
    @Override
    public void setTag(Object object) {
        super.setTag(object);
        selectionHelper.setOverflowTag(object);
    }

    @Override
    public void setOverflowToActive() {
        overflowImageView.setImageResource(R.drawable.filter_overflow_active);
        overflowContainer.setEnabled(true);
    }

    @Override
    public void setOverflowToInactive() {
        overflowImageView.setImageResource(R.drawable.filter_overflow_inactive);
        overflowContainer.setEnabled(false);
    }

    @Override
    public final void setOverflowClickListener(View.OnClickListener listener) {
        overflowContainer.setOnClickListener(listener);
    }

    @Override
    public void setOverflowTag(Object object) {
        overflowContainer.setTag(object);
    }

    @Override
    public void setToActive() {
        // The description appears only while the row is active. Its text comes from
        // setDescription.
        iconView.setImageResource(activeIconRes);
        selectionHelper.activateOverflow();
        descriptionView.setVisibility(VISIBLE);
    }

    @Override
    public void setToInactive() {
        iconView.setImageResource(inactiveIconRes);
        selectionHelper.deactivateOverflow();
        descriptionView.setVisibility(GONE);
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

    public void setDescription(String text) {
        // Empty text hides the description immediately. Non-empty text is stored but not made
        // visible here, so it shows only once setToActive runs. For example, calling setToInactive
        // and then setDescription("x") leaves the description hidden until setToActive.
        if (StringUtils.isEmpty(text)) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setText(text);
        }
    }
}
