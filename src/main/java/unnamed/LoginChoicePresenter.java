/*
 * Drives the login-choice screen. onViewCreated stores the view finder and shows the
 * registration-success dialog when the saved state holds an email extra. It also wires the login
 * button and builds a linked sentence that opens email registration. Clicks go through a map from
 * view id to Action. A click on a mapped view runs its action and then detaches the login button's
 * listener, so login opens once until onBind attaches it again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.api.delegates.Action;
import net.brasaro.android.ui.TextLinkHelper;
import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.RegisterSuccessDialog;

public final class LoginChoicePresenter extends ScreenLifecycleAdapter implements View.OnClickListener {

	private final SocialLoginNavigator navigator;
	/**
	 * Only the login button id is mapped, so clicks from any other view do nothing.
	 */
	private final Map<Integer, Action> clickActions = new HashMap<Integer, Action>();
	private final TextLinkHelper linkBinder;
	private final DialogController dialogLauncher;

	private ResourceProvider strings;
	/**
	 * Set in onViewCreated; onBind and onClick dereference it, so calling either before
	 * onViewCreated throws NullPointerException.
	 */
	private ViewFinder screen;

	public LoginChoicePresenter(SocialLoginNavigator navigator, DialogController dialogLauncher,
								ResourceProvider strings, TextLinkHelper linkBinder) {
		this.strings = strings;
		this.linkBinder = linkBinder;
		this.navigator = navigator;
		this.dialogLauncher = dialogLauncher;
		clickActions.put(R.id.activity_login_choice_btn_login, new Action() {
			@Override
			public void execute() {
				LoginChoicePresenter.this.navigator.openLogin();
			}
		});
	}

	@Override
	public void onBind() {
		screen.findView(R.id.activity_login_choice_btn_login).setOnClickListener(this);
	}

	@Override
	public void onViewCreated(ViewFinder finder, ExtraBundle state) {
		screen = finder;
		if (state != null && state.getExtra("EXTRA_EMAIL") != null) {
			// Checks only that the extra is present; its value is not read.
			dialogLauncher.show(RegisterSuccessDialog.tag);
		}

		screen.findView(R.id.activity_login_choice_btn_login).setOnClickListener(this);

		String body = strings.getString(R.string.social_login_register_with_email);
		// body is both the format argument and the link text, so the clickable text is exactly
		// what was inserted into content.
		String content = strings.getString(R.string.social_login_new_register_with_email_linker, body);
		linkBinder.setTextView((TextView) screen.findView(R.id.activity_login_choice_new_register_link_textview));
		linkBinder.setPlainText(content);
		linkBinder.setLinkText(body, new Action() {
			@Override
			public void execute() {
				navigator.openEmailRegistration();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The map is keyed by boxed Integer, and the int id is boxed here, so equal ids match.
		Action action = clickActions.get(v.getId());
		if (action != null) {
			action.execute();

			// stop further clicks on the login button
			screen.findView(R.id.activity_login_choice_btn_login).setOnClickListener(null);
		}
	}
}
