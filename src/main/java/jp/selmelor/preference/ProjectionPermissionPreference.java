/*
 * A switch row for the screen-capture permission that also lets the user mark that permission as
 * deliberately ignored. A tap either shows the ignore dialog, reports that capture is already
 * granted, or asks the system for capture permission. A long press offers the ignore dialog only
 * while capture is neither allowed nor ignored. The containing list forwards long presses to this
 * row through the listener installed in onCreateView. Confirming the dialog flips the ignore flag
 * and works out the checked state again.
 */
package jp.selmelor.preference;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import jp.selmelor.R;
import jp.selmelor.base.activity.ActivityBase;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.prefwidget.SwitchPreferenceBase;
import jp.selmelor.system.ServiceController;
import jp.selmelor.system.SettingsLauncher;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.environment.AccessibilityChecks;
import jp.selmelor.environment.PermissionChecks;
import jp.selmelor.resource2.ResourceFormat;
import jp.selmelor.widget.ToastHelper;

public final class ProjectionPermissionPreference extends SwitchPreferenceBase implements View.OnLongClickListener{

	@Override
	protected final View onCreateView(ViewGroup parent) {

		// The parent must be a ListView or this cast fails; each view creation installs the
		// listener again, replacing any earlier one.
		ListView listView = (ListView) parent;
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// Forward long clicks to list items that handle them themselves
				Object object = parent.getAdapter().getItem(position);

				if (object != null && object instanceof View.OnLongClickListener)
					return ((View.OnLongClickListener) object).onLongClick(view);

				return false;
			}
		});

		return super.onCreateView(parent);
	}

	@SuppressLint("InlinedApi")
	@Override
	protected final void onClick() {

		// The ignore flag takes priority over the actual permission: when it is set, a tap only
		// offers to clear it.
		if (AppPreferences.getPrefBoolean(R.string.key_permission_projection_ignore, false))
			showIgnoreDialog();
		else if(PermissionChecks.canCaptureScreen())
			ToastHelper.showRes(R.string.toast_protection_deny, true);
		else{
			// The context must be an ActivityBase; when its projection is active and the
			// accessibility service is on, the unlocker is enabled before the permission request
			// is sent.
			if(((ActivityBase) getContext()).projectionActive && AccessibilityChecks.isConfiguredAccessibilityServiceEnabled())
				ServiceController.sendUnlockerEnable();
			// The result comes back to the Activity under request_media_projection_permission.
			SettingsLauncher.requestScreenCapture((Activity)getContext(), R.id.request_media_projection_permission);
		}
	}

	@Override
	public final boolean onLongClick(View v) {

		if(!PermissionChecks.canCaptureScreen() && !AppPreferences.getPrefBoolean(R.string.key_permission_projection_ignore, false)) {
			showIgnoreDialog();
			return true;
		}else
			return false;
	}

	private void showIgnoreDialog(){

		DialogBuilder builder = new DialogBuilder(getContext());
		builder.setTitle(R.string.dialog_confirmation_title);
		// The message depends on the flag's current value: the disabling text when it is set, the
		// enabling text otherwise.
		if(AppPreferences.getPrefBoolean(R.string.key_permission_projection_ignore, false))
			builder.setMessage(R.string.dialog_projection_ignore_disable_message);
		else{
			String systemUiName = BaseApplication.getAppContext().getString(R.string.package_systemui);
			// If the package lookup throws, the package string from resources is shown as it is.
			try {
				systemUiName = BaseApplication.getAppContext()
						.getPackageManager().getApplicationInfo(systemUiName, 0)
						.loadLabel(BaseApplication.getAppContext().getPackageManager()).toString();
			}catch(Exception e){}
			builder.setFormattedMessage(R.string.dialog_projection_ignore_enable_message, systemUiName, ResourceFormat.getStringFromSystemUi(R.string.media_projection_remember_text));
		}
		builder.setPositiveButton(new DialogInterface.OnClickListener(){

			@Override
			public final void onClick(DialogInterface dialog, int which){
				AppPreferences.toggleBoolean(R.string.key_permission_projection_ignore);
				// Checked means capture is granted or the flag is now set; for example, with no
				// permission and the flag just turned on, the switch becomes checked.
				setChecked(PermissionChecks.canCaptureScreen() || AppPreferences.getPrefBoolean(R.string.key_permission_projection_ignore, false));
			}
		});
		builder.setNegativeButton(null);

		DialogFactory.createAlertDialog(builder);
	}

	public ProjectionPermissionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
