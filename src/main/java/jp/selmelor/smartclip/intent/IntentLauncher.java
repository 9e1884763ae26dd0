/*
 * Static helpers that open the app's screens from the application context, and send in-process
 * broadcasts telling listeners that a theme or the favorites need syncing. Activities get
 * FLAG_ACTIVITY_NEW_TASK because the caller holds an application context rather than an activity.
 * FLAG_ACTIVITY_CLEAR_TOP makes an existing instance of the screen come to the front instead of a
 * new one being stacked on it.
 */
package jp.selmelor.smartclip.intent;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.smartclip.activity.ClipActivity;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.database2.ClipRecord;

public final class IntentLauncher{


	public static void startMainActivity(){
		Intent intent = new Intent(App.getAppContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		App.getAppContext().startActivity(intent);
	}

	public static void startClipActivity(ClipRecord clip){
		Intent intent = new Intent(App.getAppContext(), ClipActivity.class);
		// The screen receives both the clip id and the id of the list that holds it, so clip.list
		// must be set when this is called.
		intent.putExtra("jp.selmelor.smartclip.intent.extra.clip.ID", clip.id);
		intent.putExtra("jp.selmelor.smartclip.intent.extra.list.ID", clip.list.id);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		App.getAppContext().startActivity(intent);
	}

	public static void sendThemeSync(long id, boolean removed){
		final Intent intent = new Intent("jp.selmelor.smartclip.intent.action.SYNC_THEME");
		intent.putExtra("jp.selmelor.smartclip.intent.extra.theme.ID", id);
		intent.putExtra("jp.selmelor.smartclip.intent.extra.theme.REMOVE", removed);
		// LocalBroadcastManager delivers only to receivers in this process registered for the
		// SYNC_THEME action; removed tells them whether the theme was deleted rather than changed.
		LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
	}

	public static void sendFavoriteSync(){
		final Intent intent = new Intent("jp.selmelor.smartclip.intent.action.SYNC_FAVORITE");
		LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
	}
}
