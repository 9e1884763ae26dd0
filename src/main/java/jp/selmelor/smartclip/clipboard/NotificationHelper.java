package jp.selmelor.smartclip.clipboard;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.util.SystemServices;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.core.ActionTypes;
import jp.selmelor.smartclip.receiver.NotificationReceiver;
import jp.selmelor.util.DrawableUtils;

/**
 * Posts one persistent notification per enabled action. Tapping one broadcasts that action to
 * NotificationReceiver.
 */
public final class NotificationHelper {

    /**
     * Each key is the preference enabling an action, and each value is the preference raising its
     * priority. LinkedHashMap keeps this order, so notifications are posted from share-line down
     * to clipboard.
     */
    private final static Map<Integer, Integer> actionPriorities = new LinkedHashMap<Integer, Integer>() {{
        put(R.string.key_notification_action_share_line,  R.string.key_notification_priority_share_line);
        put(R.string.key_notification_action_cut_line,    R.string.key_notification_priority_cut_line);
        put(R.string.key_notification_action_copy_line,   R.string.key_notification_priority_copy_line);
        put(R.string.key_notification_action_select_line, R.string.key_notification_priority_select_line);
        put(R.string.key_notification_action_share_all,   R.string.key_notification_priority_share_all);
        put(R.string.key_notification_action_cut_all,     R.string.key_notification_priority_cut_all);
        put(R.string.key_notification_action_copy_all,    R.string.key_notification_priority_copy_all);
        put(R.string.key_notification_action_select_all,  R.string.key_notification_priority_select_all);
        put(R.string.key_notification_action_paste,       R.string.key_notification_priority_paste);
        put(R.string.key_notification_action_app,         R.string.key_notification_priority_app);
        put(R.string.key_notification_action_clipboard,  R.string.key_notification_priority_clipboard);
    }};

    /**
     * Every key in actionPriorities must be present here too. Otherwise get() yields null for the
     * label, icon and extra lookups.
     */
    private static final SparseArray<ActionTypes.ClipAction> actionTypes = new SparseArray<ActionTypes.ClipAction>() {{
        put(R.string.key_notification_action_clipboard,  ActionTypes.ClipAction.CLIPBOARD);
        put(R.string.key_notification_action_app,         ActionTypes.ClipAction.APP);
        put(R.string.key_notification_action_paste,       ActionTypes.ClipAction.PASTE);
        put(R.string.key_notification_action_select_all,  ActionTypes.ClipAction.SELECT_ALL);
        put(R.string.key_notification_action_copy_all,    ActionTypes.ClipAction.COPY_ALL);
        put(R.string.key_notification_action_cut_all,     ActionTypes.ClipAction.CUT_ALL);
        put(R.string.key_notification_action_share_all,   ActionTypes.ClipAction.SHARE_ALL);
        put(R.string.key_notification_action_select_line, ActionTypes.ClipAction.SELECT_LINE);
        put(R.string.key_notification_action_copy_line,   ActionTypes.ClipAction.COPY_LINE);
        put(R.string.key_notification_action_cut_line,    ActionTypes.ClipAction.CUT_LINE);
        put(R.string.key_notification_action_share_line,  ActionTypes.ClipAction.SHARE_LINE);
    }};

    public static void showNotifications() {
        if(AppPreferences.getPrefBoolean(R.string.key_enable, false)) {
            // Cancelling first removes actions that were switched off since the last call.
            SystemServices.getNotificationManager().cancelAll();
            Bitmap bitmap = null;
            {
                Drawable drawable = SystemServices.getDrawable(R.drawable.ic_launcher);
                if(drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    bitmap = DrawableUtils.toBitmap(drawable);
                }
            }
            final Context context = BaseApplication.getAppContext();
            // One Intent is reused and its extra is overwritten each round. Extras do not make
            // PendingIntents distinct, so the per-action request code keeps them apart.
            // FLAG_UPDATE_CURRENT stores the extra current at that moment.
            Intent actionIntent = new Intent(context, NotificationReceiver.class);
            {
                for (final Map.Entry<Integer, Integer> entry : actionPriorities.entrySet()) {
                    if (AppPreferences.getPrefBoolean(entry.getKey(), false)) {
                        // The priority preference picks both the channel (default or min
                        // importance) and the builder priority (MAX or MIN).
                        final String channelId = BaseApplication.getAppContext().getString(AppPreferences.getPrefBoolean(entry.getValue(), false) ? R.string.channel_importance_default : R.string.channel_importance_min);
                        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, channelId);
                        notifyBuilder.setPriority(AppPreferences.getPrefBoolean(entry.getValue(), false) ? NotificationCompat.PRIORITY_MAX : NotificationCompat.PRIORITY_MIN);
                        notifyBuilder.setContentTitle(BaseApplication.getAppContext().getString(R.string.app_name));
                        notifyBuilder.setContentText(SystemServices.getLocalizedFormatted(R.string.action_event, SystemServices.getLocalizedString(ActionTypes.ClipAction.getStringRes(actionTypes.get(entry.getKey())))));
                        notifyBuilder.setLargeIcon(bitmap);
                        notifyBuilder.setSmallIcon(ActionTypes.ClipAction.getIconRes(actionTypes.get(entry.getKey())));
                        actionIntent.putExtra("jp.selmelor.smartclip.intent.extra.ACTION", actionTypes.get(entry.getKey()).toString());
                        notifyBuilder.setContentIntent(PendingIntent.getBroadcast(BaseApplication.getAppContext(), entry.getKey(), actionIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                        // A failure for one action drops only that notification; the loop
                        // continues.
                        try {
                            Notification notification = notifyBuilder.build();
                            // Assigning replaces any flags the builder set. FLAG_NO_CLEAR keeps
                            // the notification through clear-all.
                            notification.flags = Notification.FLAG_NO_CLEAR;
                            // The id equals the preference key, so reposting an action replaces
                            // its earlier notification.
                            SystemServices.getNotificationManager().notify(entry.getKey(), notification);
                        } catch (Exception e) {}
                    }
                }
            }
        }
        else {
            SystemServices.getNotificationManager().cancelAll();
        }
    }

    public static void cancelNotifications() {
        SystemServices.getNotificationManager().cancelAll();
    }
}
