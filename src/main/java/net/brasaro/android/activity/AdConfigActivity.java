/*
 * Lets a user view and edit the ad configuration entries held in the ad manager's config storage,
 * and switch the ad test flags from the options menu. A RemoteConfigTestPicker presenter owns the
 * data and drives the list through this activity's setItems, updateItemAt and addItem callbacks.
 * Clicking a row asks the presenter to remove the item with that row's text. Text typed into the
 * "Add" dialog is passed to addCustomItem. The presenter is built in setupViews, once the list
 * view has been looked up.
 */
package net.brasaro.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.ads.AdManager;
import net.brasaro.android.ui.SectionList.SectionListAdapter;
import net.brasaro.android.ui.SectionList.SectionListItem;
import net.brasaro.android.ui.RemoteConfigTestPicker;

import unnamed.ActivityViewHolder;

public class AdConfigActivity extends BrasaroFragmentActivity implements RemoteConfigTestPicker.ListUpdater {
	
	private RemoteConfigTestPicker sectionPresenter;
	
	private SectionListAdapter sectionAdapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getLifecycleDispatcher().addEntry(new BackPressHandler(this));
		getLifecycleDispatcher().addEntry(new ActivityViewHolder(this, R.layout.ad_config_activity));
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_activity_adconfig, menu);
		return super.onCreateOptionsMenu(menu);
	}	

	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem impressions = menu.findItem(R.id.menuitem_ad_config_test_ads);
		// Settings are re-read each time the menu is prepared, so after the toggle below and
		// invalidateOptionsMenu the title matches the new test-mode state.
		impressions.setTitle(SettingsStore.getRefreshedInstance().isTestMode() ? "Ad Impressions Disabled" : "Ad Impressions Enabled");
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is kept unless the item is the add entry, which is marked handled;
		// the test-ads entry returns whatever super returned.
		boolean result = super.onOptionsItemSelected(item);

		int menuItemId = item.getItemId();

		if (menuItemId == R.id.menuitem_ad_config_add) {
			result = true;
			// 1432 is the id matched in onCreateDialog; showDialog builds the dialog there on
			// first use.
			showDialog(1432);
		}
		else if (menuItemId == R.id.menuitem_ad_config_test_ads) {
			SettingsStore.getRefreshedInstance().toggleAdvertTestFlags();
			
			// Forces onPrepareOptionsMenu to run again so the menu title follows the flag just
			// toggled.
			invalidateOptionsMenu();
		}

		return result;

	}
	
	@Override
	protected final void setupViews() {
		super.setupViews();
		
		listView = (ListView) findViewById(android.R.id.list);
		View emptyView = findViewById(android.R.id.empty);
		
		if (listView != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public final void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// sectionAdapter is assigned only in setItems, so a click relies on that
					// having run.
					SectionListItem item =  sectionAdapter.getSectionItem(position);
					sectionPresenter.removeItem(item.getText());
				}
			});
			
			if (emptyView != null) {
				listView.setEmptyView(emptyView);
			}
		}
		
		// setItems writes to listView, so the presenter is created only after listView is
		// looked up.
		sectionPresenter = new RemoteConfigTestPicker(this, AdManager.getInstance().getConfigStorage());
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		AlertDialog.Builder builder;
		final EditText editText;
		
		switch (id) {
		case 1432:
	        View layout = inflater.inflate(R.layout.dialog_url_debug_prompt,
	                                       (ViewGroup) findViewById(R.id.layout_root));

	        editText = (EditText) layout.findViewById(R.id.dialog_text);

			builder = new AlertDialog.Builder(AdConfigActivity.this);
			builder.setTitle("Add custom URL");
			builder.setView(layout);

			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dlg, int which) {
					dlg.dismiss();
				}
			});

			builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dlg, int which) {
					String text = editText.getText().toString();
					// Empty input adds nothing, but the dialog is dismissed either way;
					// whitespace-only text is still passed to the presenter.
					if (!text.equals("")) {
						sectionPresenter.addCustomItem(text);
					}
					
					dlg.dismiss();
				}
			});
			    					
			dialog = builder.create();
			break;
		default:
			break;
		}
		
		// Any id other than 1432 yields null.
		return dialog;
	}
	
	@Override
	public final void setItems(List<SectionListItem> sections) {
		// Each call replaces the adapter with a new one over the given sections; updateItemAt and
		// addItem use the current adapter, so they depend on setItems having run first.
		sectionAdapter = new SectionListAdapter(this, sections);
        listView.setAdapter(sectionAdapter);
	}

	@Override
	public final void updateItemAt(int position) {
		sectionAdapter.toggleSection(position);
	}

	@Override
	public final void addItem(SectionListItem item) {
		sectionAdapter.toggleItem(item);
	}
}
