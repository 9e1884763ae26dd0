/*
 * Shows the sign-in state as a switch and turns a tap into either a sign-out flow or a FirebaseUI
 * sign-in flow. isChecked is read from AuthHelper instead of from storage, so the switch follows
 * the login state. Both flows are started for a result under request ids that the hosting Activity
 * has to handle.
 */
package jp.selmelor.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import com.firebase.ui.auth.AuthUI;

import jp.selmelor.R;
import jp.selmelor.activity.AuthSignOutActivity;
import jp.selmelor.backup2.AuthHelper;
import jp.selmelor.prefwidget.SwitchPreferenceBase;
import jp.selmelor.theme.ThemeSettings;

public class FirebaseAuthPreference extends SwitchPreferenceBase{
	
	public FirebaseAuthPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Makes the displayed switch match the login state at creation.
		setChecked(isChecked());
		
	}

	@Override
	public boolean isChecked() {
		
		return AuthHelper.isLoggedIn();
	}

	@Override
	protected void onClick() {
		
		// getContext() must be an Activity here, since both branches cast it to start a flow for a
		// result.
		if(isChecked())
			((Activity)getContext()).startActivityForResult(new Intent(getContext(), AuthSignOutActivity.class), R.id.request_firebase_auth_signout);
		else{
			// The dialog theme follows the app's theme mode: light Holo for LIGHT, dark Holo
			// otherwise.
			AuthUI.SignInIntentBuilder builder = AuthUI.getInstance().createSignInIntentBuilder()
					.setTheme(ThemeSettings.getThemeMode().equals(ThemeSettings.ThemeMode.LIGHT) ? android.R.style.Theme_Holo_Light_Dialog_NoActionBar : android.R.style.Theme_Holo_Dialog_NoActionBar)
					.setLogo(-1);

			List<AuthUI.IdpConfig> providers = new ArrayList<>();
			providers.add(new AuthUI.IdpConfig.u().build());
			providers.add(new AuthUI.IdpConfig.m_2().build());
			providers.add(new AuthUI.IdpConfig.t_2().build());

			((Activity)getContext()).startActivityForResult(
					builder
							.setAvailableProviders(providers)
							.setTosUrl("https://firebase.google.com/terms/").setPrivacyPolicyUrl("https://firebase.google.com/terms/analytics/#7_privacy")
							.setIsSmartLockEnabled(false, false).build(),
					R.id.request_firebase_auth_signin);
			
		}
	}
	
}
