/*
 * Handles an assist launch by running a clipboard action or opening an alternative app, and then
 * closes at once. onCreate checks the enable preference, the app's accessibility service and the
 * overlay permission, and shows a toast naming the app if any check fails. Otherwise the work is
 * posted to a Handler on the creating thread, so it runs after finish() has already been called
 * and only uses preferences, the application context and static helpers.
 */
package jp.selmelor.smartclip.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.environment.AccessibilityChecks;
import jp.selmelor.environment.PermissionChecks;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.core.ActionTypes.ClipAction;
import jp.selmelor.smartclip.clipboard.AccessibilityActionHandler;
import jp.selmelor.smartclip.clipboard.AccessibilityActions;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.widget.ToastHelper;

public class AssistActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppPreferences.getPrefBoolean(R.string.key_enable, false) &&
                AccessibilityChecks.isOwnAccessibilityServiceEnabled() &&
                PermissionChecks.canDrawOverlay()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    //アクションを決める
                    ClipAction action = ClipAction.valueOf(AppPreferences.getPrefString(R.string.key_assist_action, ClipAction.CLIPBOARD.toString()));

                    // With the focus preference on, the action runs only when a target node is
                    // found; without one, the alternative app is opened if a non-empty value is
                    // stored.
                    if (AppPreferences.getPrefBoolean(R.string.key_assist_focus, false)) {
                        //フォーカスの有無を判定
                        if (AccessibilityActions.findTargetNode() != null) {
                            //フォーカスがあるならアクションを実行
                            AccessibilityActionHandler.performAction(action);
                        } else if (!AppPreferences.getPrefString(R.string.key_assist_alternative, "").equals("")) {
                            //フォーカスがない場合は代替アプリを開く
                            String[] packageActivity = AppPreferences.getPrefString(R.string.key_assist_alternative, "").split(",");
                            // The alternative is stored as "package,activity"; a value with no
                            // comma makes packageActivity[1] throw, and the catch turns that, like
                            // a failed launch, into the unopened toast.
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setComponent(new ComponentName(packageActivity[0], packageActivity[1]));
                                // NEW_TASK is required because the intent is started from the
                                // application context rather than from an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                BaseApplication.getAppContext().startActivity(intent);
                            } catch (Exception e) {
                                ToastHelper.showRes(R.string.toast_assist_unopened, false);
                            }
                        }
                    } else {
                        //実行できるアクションならアクションを実行する
                        switch (action) {
                            // Without the focus preference only APP and CLIPBOARD are run; any
                            // other action does nothing.
                            case APP:
                            case CLIPBOARD:
                                AccessibilityActionHandler.performAction(action);
                                break;
                        }
                    }
                }
            });
        } else {
            ToastHelper.showFormatted(R.string.toast_service_enable, false, getString(R.string.app_name));
        }
        finish();
    }
}
