/*
 * Acts as a step that may open the social promotion screen, and does anything only when social
 * features are enabled. If the user is signed in and the slot can show, the slot is only marked
 * shown and nothing opens. Otherwise, on a non-tablet device with the slot available, the step
 * launches the promotion activity and marks it shown. didLoad is always false, so a
 * ChainedStepRunner continues past this step.
 */
package unnamed;

import net.brasaro.android.activity.social.SocialPromotionActivity;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.utility.ActivityNavigator;
import net.brasaro.android.api.SocialBrasaroApi;

public final class PromotionStep implements Step
{
	private final DeviceInfo session;
	private final ActivityNavigator navigator;
	private final PromotionSlot promotion;
	private final SocialBrasaroApi socialPromo;
	private ApplicationServices remoteConfig;
	
	public PromotionStep(DeviceInfo session, ActivityNavigator navigator, PromotionSlot promotion, SocialBrasaroApi socialPromo, ApplicationServices config)
	{
		this.session = session;
		this.navigator = navigator;
		this.promotion = promotion;
		this.socialPromo = socialPromo;
		this.remoteConfig = config;
	}
	
	@Override
	public final StepResult execute()
	{
		boolean displayedPromo = false;
		
		if(remoteConfig.isSocialEnabled()){
		
		if (socialPromo.isSignedIn() && promotion.canShow())
		{
			promotion.markShown();
		}
		else if (!session.isTablet() && promotion.canShow())
		{
			navigator.launchActivity(SocialPromotionActivity.class);
			promotion.markShown();
			displayedPromo = true;
		}
		
		}
		
		return new StepResult(false, displayedPromo);
	}
}
