/*
 * Base class for checkable filter rows. It inflates the layout resource a subclass names into
 * itself, finds the checkbox that every such layout must contain, and routes both checked state
 * and change listeners to that checkbox. inflateViews runs inside every constructor, so subclasses
 * extend it to look up their own views.
 */
package net.brasaro.android.activity.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.solvito.android.ui.checkablelist.CheckableView;

import net.brasaro.android.R;

public abstract class CheckboxCheckableFilterItem extends LinearLayout implements CheckableView {
    protected CheckBox checkBox;

    public CheckboxCheckableFilterItem(Context context) {
        this(context, null);
    }

    public CheckboxCheckableFilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The overridable inflateViews is called from the constructor, so a subclass override runs
        // before the subclass's own field initializers and constructor body.
        inflateViews();
    }

    public CheckboxCheckableFilterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateViews();
    }

    protected void inflateViews() {

        Context context = this.getContext();

        this.setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true attaches the inflated views directly to this layout.
        inflater.inflate(getLayoutResource(), this, true);
        checkBox = (CheckBox) findViewById(R.id.checked_resource);
        // Every layout must contain a view with id checked_resource; otherwise construction fails
        // with IllegalStateException.
        if (checkBox == null) {
            throw new IllegalStateException("No resourceId: checked_resource. Please add this to the layout file you want to inflate");
        }
    }

    abstract int getLayoutResource();

    public void setOnCheckChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        // The listener goes to the inner checkbox, so it fires for every checked-state change,
        // including those made through setChecked.
        checkBox.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

}
