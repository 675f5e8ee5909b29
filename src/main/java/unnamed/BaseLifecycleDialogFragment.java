/*
 * Forwards each fragment lifecycle callback to one CompositeScreenListener, always after the
 * superclass handler has run. Bundles, views and intents are wrapped in store or finder adapters.
 * onStart and onStop map to show and hide, and onResume and onPause map to bind and unbind.
 * Subclasses register listeners through getLifecycleHost before the callbacks they need fire.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public class BaseLifecycleDialogFragment extends DialogFragment
{
    private final CompositeScreenListener lifecycle;

    public BaseLifecycleDialogFragment()
    {
        this.lifecycle = new CompositeScreenListener();
    }

    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on a first creation, so in that case the BundleStore wraps
        // null.
        this.lifecycle.onArguments(new BundleStore(savedInstanceState));
    }

    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Listeners added during onCreateView receive the view here, because onViewCreated runs
        // after it.
        this.lifecycle.onViewCreated(new ViewFinderImpl(view), new BundleStore(savedInstanceState));
    }

    public void onResume()
    {
        super.onResume();
        this.lifecycle.onBind();
    }

    public void onPause()
    {
        super.onPause();
        this.lifecycle.onUnbind();
    }

    public void onStart()
    {
        super.onStart();
        this.lifecycle.onShow();
    }

    public void onStop()
    {
        super.onStop();
        this.lifecycle.onHide();
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        this.lifecycle.onActivityResult(requestCode, resultCode, new IntentStore(data));
    }

    /**
     * Returns the same composite that receives the callbacks, under the ListenerRegistrar type.
     */
    public final ListenerRegistrar getLifecycleHost()
    {
        return this.lifecycle;
    }
}
