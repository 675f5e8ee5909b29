/*
 * Starts a share chooser from intents already ordered by the sorter. share picks as the main
 * intent the first intent whose package is not preferred, or the first intent if all are
 * preferred, and removes it. It then moves the preferred-package intents to the front and passes
 * the remainder as the chooser's initial intents. The sorter's list is changed in place, so it
 * must be mutable.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ShareChooser
{
	private final String chooserTitle;
	private List<Intent> intents;
	private final ChooserIntentFactory intentFactory;
	
	private final List<String> preferredPackages = Arrays.asList(new String[] { "com.facebook.katana", "com.sina.weibo" });
	
	public ShareChooser(String chooserTitle, List<Intent> intents, ChooserIntentFactory intentFactory, IntentSorter sorter)
	{
		// A null title becomes an empty string, so the chooser factory always receives a string.
		this.chooserTitle = (chooserTitle == null) ? "" : chooserTitle;
		this.intentFactory = intentFactory;
		this.intents = sorter.sortIntents(intents);		
	}
	
	public final void share(Context context)
	{	
		if (this.intents.size() != 0)
		{
			Intent desiredIntent;
			if (preferredPackages.size() != 0)
			{
				// The chooser's main intent is the first one not in the preferred list.
				desiredIntent = null;
				for (Intent intent : this.intents)
				{
					String pkgName = intent.getPackage();
					if (!preferredPackages.contains(pkgName)) {
 						desiredIntent = intent;
						break;
					}					
				}
				if (desiredIntent == null) {
					desiredIntent = intents.get(0);
				}
				intents.remove(desiredIntent);
			}
			else{
				desiredIntent = intents.remove(0);
			}			

			// Preferred intents are collected into a separate list first, because removing items
			// from intents while iterating over it would throw ConcurrentModificationException.
			final List<Intent> preferredIntents = new ArrayList<Intent>();
			
			for (Intent intent : this.intents) { 
				if (preferredPackages.contains(intent.getPackage())){
					preferredIntents.add(intent);	
				}
			}
			
			// Move the preferred intents to the front of the initial intents.
			for (Intent intent : preferredIntents){
				intents.remove(intent);
				// Each intent is inserted at index 0, which reverses the preferred intents' order.
				// For example, with A and B preferred and X left over, the list becomes B, A, X.
				intents.add(0, intent);
			}
			
			Intent wrapperIntent = intentFactory.createChooser(desiredIntent, chooserTitle);
			wrapperIntent.putExtra("android.intent.extra.INITIAL_INTENTS", this.intents.toArray(new Parcelable[0]));
			context.startActivity(wrapperIntent);
		}
	}
}
