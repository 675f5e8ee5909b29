/*
 * Onboarding screen offering social login or a skip. onCreate sets up a title-less window with no
 * transition, then adds a SocialLoginChoiceFragment whose settings are read from the saved state
 * and the launching intent. Before that, it writes an analytics category into the saved-state
 * bundle so the fragment's SettingsReader finds it there. Activity results are forwarded to the
 * fragment, and the skip button logs an analytics event and closes the screen.
 */
package net.brasaro.android.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import net.brasaro.android.R;
import net.brasaro.android.activity.SettingsReader;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.AnalyticsTracker;

import unnamed.ActivityViewHolder;
import unnamed.BundleStore;
import unnamed.ErrorCode;
import unnamed.IntentStore;
import unnamed.NoTransition;
import unnamed.SocialLoginChoiceFragment;

public class SocialPromotionActivity extends BrasaroFragmentActivity {

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getLifecycleDispatcher().addEntryToHost(new ActivityViewHolder(this, R.layout.activity_social_promotion));
        this.getLifecycleDispatcher().addEntry(new NoTransition(this));

        super.onCreate(savedInstanceState);

        // On first launch there is no saved bundle, so an empty one is made to carry the category
        // key.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }

        //this rather fragile hack just manages to pass an extra property from the activity to its fragment
        savedInstanceState.putString(SocialLoginChoiceFragment.GA_EVENT_CATEGORY_KEY, "RegOrLoginOnBoarding");


        // On recreation the existing fragment is reused, so the bundle just built reaches only a
        // newly made fragment.
        fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_social);
        if (fragment == null) {
            fragment = SocialLoginChoiceFragment.newInstance(
                    this,
                    new SettingsReader(new BundleStore(savedInstanceState), new IntentStore(getIntent())));

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_social, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (fragment != null) {
            // Every result is forwarded, whatever its request code.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Public with a single View parameter, the shape Android needs for a method named in a
     * layout's onClick attribute. The event uses the same "RegOrLoginOnBoarding" category given to
     * the fragment.
     */
    public void onClickSkipButton(View view) {
        AnalyticsTracker.getInstance().send(ErrorCode.create("RegOrLoginOnBoarding", "ActionClick", "Skip"));
        finish();
    }

}
