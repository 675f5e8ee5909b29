/*
 * Shows the migration dialog. onCreateView inflates the layout, stores the message view and the
 * two buttons, and reads the serialized result from the fragment arguments. It then lets a
 * MigrationDialogBinder call back into this fragment through the MigrationDialogView methods. The
 * upgrade button opens the result's URL through a DeepLinkOpener, and the cancel button dismisses
 * the fragment. setMessage and the button methods rely on the view fields that onCreateView
 * assigns before binding.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.api.remoteconfig.ChinaMigrationResult;

public final class MigrationDialogFragment extends DialogFragment implements MigrationDialogView 
{
	public static String bundleKey = "STATE_CHINA_BUNDLE";
	
	private TextView messageView;
	private View cancelButton;
	private View upgradeButton;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_china_migration, container);
		
		messageView = (TextView) view.findViewById(R.id.dialog_message_content);
        cancelButton = view.findViewById(R.id.dialog_btn_cancel);
        upgradeButton = view.findViewById(R.id.dialog_btn_upgrade);
        // Requires arguments holding the result under bundleKey, as MigrationDialogLauncher sets
        // them before showing the fragment.
        final ChinaMigrationResult result = (ChinaMigrationResult) getArguments().getSerializable(bundleKey);

        // Binding runs after the view fields are assigned, because the binder calls setTitle,
        // setMessage and showButton or hideButton straight away. setTitle also needs the dialog
        // that DialogFragment has already created by this point.
        new MigrationDialogBinder(this, new ResourceStrings(getResources()), new SpannableBuilderImpl(this.messageView.getContext())).bind(result);

		// Declared final so that the anonymous upgrade listener can capture it; each click
		// launches result.urlToLaunch.
		final DeepLinkOpener deepLinkOpener = new DeepLinkOpener(getActivity());
        upgradeButton.setOnClickListener(new View.OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        deepLinkOpener.open(result.urlToLaunch);
                }
        });
        
        cancelButton.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				MigrationDialogFragment.this.dismiss();					
			}
		});
        
		return view;
	}
	
	@Override
	public final void setTitle(int title){
		Dialog dialog = getDialog();
		dialog.setTitle(R.string.dialog_china_migration_title);
				 
		 // Restyles the platform's title view with a white background, text centred vertically at
		 // the start edge, a height equal to the action bar dimension, and 16 dp of horizontal
		 // padding converted to pixels for the screen density.
		 TextView titleTxt = (TextView)dialog.findViewById(android.R.id.title);
		 titleTxt.setBackgroundColor(Color.WHITE);
		 titleTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
		 
		 int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
		 titleTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionBarHeight));
		 
		 int padding = DensityUtils.dpToPx(16, dialog.getContext());			
		 titleTxt.setPadding(padding, 0, padding, 0);
	}
	
	@Override
	public final void setMessage(CharSequence message)
	{
		this.messageView.setText(message);	
	}
	
	@Override
	public final void showButton()
	{
		// Only the cancel button is toggled and the upgrade button stays visible. A zero-day
		// result therefore leaves upgrade as the only button, and the launcher also makes the
		// dialog non-cancelable.
		this.cancelButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void hideButton()
	{
		this.cancelButton.setVisibility(View.GONE);	
	}
}
