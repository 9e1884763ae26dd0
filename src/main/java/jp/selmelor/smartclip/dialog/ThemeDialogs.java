/*
 * Builds and shows the theme dialogs. Each method fills a fresh DialogBuilder and hands it to
 * DialogFactory.createAlertDialog. Theme choices come from ThemeRepository, grouped by target. The
 * select and change flows write ListRecord theme fields back through ListRepository. The
 * delete-error dialog leads into showChangeThemeDialog, and the import and change dialogs report
 * back by passing their builder to a RememberCallback. showThemeSelectDialog changes the app-wide
 * theme preferences and every list in clipLists, then recreates the calling activity.
 */
package jp.selmelor.smartclip.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.dialog.DialogHelper;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.activity.ThemeActivity;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ListRepository;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.util.EllipsizeUtils;

/**
 * Static builders for the theme dialogs. clipLists comes from ServiceState.
 */
public final class ThemeDialogs extends ServiceState {
    /**
     * Shows one label per ThemeMode in enum order. A tap starts ThemeActivity with the chosen mode
     * and the given target, both sent as their toString forms in intent extras.
     */
    public static void showAddThemeDialog(final Context context, final ThemeRecord.ThemeTarget target) {
        final List<String> themeLabels = new ArrayList<>();
        // Labels are added in ThemeMode.values() order, so the tapped index maps back through
        // values()[which]. For example, tapping the second label sends the mode whose ordinal is
        // 1. Sorting or filtering this list would make the index send the wrong mode.
        for (ThemeSettings.ThemeMode theme: ThemeSettings.ThemeMode.values())
            themeLabels.add(ThemeSettings.getThemeLabel(theme));
        final DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.dialog_theme_add_title);
        builder.setItemList(themeLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Intent intent = new Intent(context, ThemeActivity.class);
                intent.putExtra("jp.selmelor.smartclip.intent.extra.THEME",
                        ThemeSettings.ThemeMode.values()[which].toString());
                intent.putExtra("jp.selmelor.smartclip.intent.extra.theme.TYPE", target.toString());
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * The picker is single-choice. A tap applies the theme at once, and the positive button only
     * stores that the choice should be remembered.
     */
    public static void showThemeSelectDialog(final Activity activity,
                                             final DialogInterface.OnDismissListener dismissListener) {
        // Once key_remember_theme is true, which only the positive button below sets, the method
        // returns without showing anything. The caller's dismiss listener then never fires.
        if (AppPreferences.getPrefBoolean(R.string.key_remember_theme, false))
            return;
        final DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(R.string.dialog_theme_select_title);
        // The checked row is the current mode's ordinal, so the entries array must list modes in
        // enum order for the right row to start checked.
        builder.setSingleChoiceItems(R.array.pref_appearance_theme_entries,
                ThemeSettings.getThemeMode().ordinal(), new DialogInterface.OnClickListener() {
            // Both record lists are loaded once, when the dialog is built, and reused on every
            // tap.
            private final List<ThemeRecord> activityRecords =
                    ThemeRepository.findByTarget(ThemeRecord.ThemeTarget.ACTIVITY);
            private final List<ThemeRecord> overlayRecords =
                    ThemeRepository.findByTarget(ThemeRecord.ThemeTarget.OVERLAY);

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index is looked up in the values array, not the entries array. valueOf
                // throws IllegalArgumentException unless that string exactly matches a ThemeMode
                // constant name.
                final ThemeSettings.ThemeMode interfaceTheme = ThemeSettings.ThemeMode.valueOf(activity.getResources()
                        .getStringArray(R.array.pref_appearance_theme_values)[which]);
                // The appearance theme and the toolbar theme are always set to the same mode.
                AppPreferences.setPrefString(R.string.key_appearance_theme, interfaceTheme.toString());
                AppPreferences.setPrefString(R.string.key_toolbar_theme, interfaceTheme.toString());
                // Loops over a copy of the shared clipLists, so the loop runs on a fixed snapshot
                // even while lists are being saved.
                for (ListRecord clipItem: new ArrayList<>(clipLists)) {
                    // LIGHT takes the first ACTIVITY and OVERLAY records and DARK takes the
                    // second. Any other mode leaves the list's themes unchanged, but the list is
                    // still saved below. DARK needs at least two records of each target, or get(1)
                    // throws IndexOutOfBoundsException.
                    switch (interfaceTheme) {
                        case LIGHT:
                            clipItem.activityTheme = activityRecords.get(0);
                            clipItem.overlayTheme = overlayRecords.get(0);
                            break;
                        case DARK:
                            clipItem.activityTheme = activityRecords.get(1);
                            clipItem.overlayTheme = overlayRecords.get(1);
                            break;
                        default:
                            break;
                    }
                    ListRepository.saveWithOptions(clipItem, false, true);
                }
                // The activity is recreated only after every list has been saved. The dialog is
                // then closed explicitly through the builder's dialog field.
                activity.recreate();
                builder.dialog.dismiss();
            }
        });
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the remember flag is stored here, because the theme was already applied
                // when a row was tapped.
                AppPreferences.setPrefBoolean(R.string.key_remember_theme, true);
            }
        });
        builder.dismissListener = dismissListener;
        builder.cancelable = false;
        builder.noDimBehind = true;
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * A plain confirmation. What the reset does is left entirely to the caller's positive
     * listener.
     */
    public static void showResetConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
        final DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.dialog_confirmation_title);
        builder.setMessage(R.string.dialog_theme_reset_message);
        builder.setPositiveButton(listener);
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * Offers every theme with the same target as record, except record itself, and starts with
     * nothing selected (-1). The positive button passes the builder itself to the callback.
     */
    public static void showImportThemeDialog(final Context context, final ThemeRecord record,
                                             final DialogHelper.RememberCallback callback) {
        final List<ThemeRecord> others = new ArrayList<>();
        for (ThemeRecord theme: ThemeRepository.findByTarget(record.target))
            if (!theme.equals(record))
                others.add(theme);
        final DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.Import);
        builder.setSingleChoiceList(others, -1);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onConfirmed(builder);
            }
        });
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * The message embeds record.toString().
     */
    public static void showDeleteThemeDialog(Context context, ThemeRecord record, DialogInterface.OnClickListener listener) {
        final DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.dialog_confirmation_title);
        builder.setMessageFormat(R.string.dialog_delete_message, record.toString());
        builder.setPositiveButton(listener);
        builder.setNegativeButton(null);
        // The message view is taken from the dialog returned by createAlertDialog, so the lookup
        // has to follow creation. Middle ellipsizing keeps both the start and the end of a long
        // name visible.
        TextView message = DialogFactory.createAlertDialog(builder).findViewById(android.R.id.message);
        EllipsizeUtils.ellipsizeOnLayout(message, TextUtils.TruncateAt.MIDDLE);
    }

    /**
     * Confirming opens the change-theme dialog, passing on the same record and callback.
     */
    public static void showDeleteErrorDialog(final Context context, final ThemeRecord record,
                                             final DialogHelper.RememberCallback callback) {
        final DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.dialog_confirmation_title);
        builder.setMessage(R.string.dialog_theme_delete_error_message);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showChangeThemeDialog(context, record, callback);
            }
        });
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * Makes one line per attached list: a bullet character, the list name, then a newline. For
     * example, lists A and B give two bulleted lines. An empty list inserts an empty string into
     * the caution message.
     */
    public static void showDeleteCautionDialog(Context context, List<ListRecord> attached,
                                               DialogInterface.OnClickListener listener) {
        StringBuffer sb = new StringBuffer();
        for (ListRecord list: attached) {
            sb.append("\u30FB");
            sb.append(list.name);
            sb.append("\n");
        }
        final DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.dialog_confirmation_title);
        builder.setMessageFormat(R.string.dialog_theme_delete_caution_message, sb.toString());
        builder.setPositiveButton(listener);
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * Edits the ACTIVITY and OVERLAY themes of the list from TabManager.findHistoryList. Each
     * spinner starts on that list's current theme, and the positive button stays usable only while
     * neither spinner shows record.
     */
    public static void showChangeThemeDialog(final Context context, final ThemeRecord record,
                                             final DialogHelper.RememberCallback callback) {
        final ListRecord clipItem = TabManager.findHistoryList();
        final DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.dialog_theme_change_title);
        builder.setDialogView(R.layout.dialog_change_theme);
        final Spinner activitySpinner = builder.dialogView.findViewById(R.id.activity);
        final List<ThemeRecord> activityRecords = ThemeRepository.findByTarget(ThemeRecord.ThemeTarget.ACTIVITY);
        activitySpinner.setAdapter(new ArrayAdapter<>(builder.context,
                android.R.layout.simple_spinner_item, activityRecords));
        // indexOf gives -1 when the list's current activity theme is not among the loaded records.
        activitySpinner.setSelection(activityRecords.indexOf(clipItem.activityTheme));
        final Spinner overlaySpinner = builder.dialogView.findViewById(R.id.overlay);
        final List<ThemeRecord> overlayRecords = ThemeRepository.findByTarget(ThemeRecord.ThemeTarget.OVERLAY);
        overlaySpinner.setAdapter(new ArrayAdapter<>(builder.context,
                android.R.layout.simple_spinner_item, overlayRecords));
        overlaySpinner.setSelection(overlayRecords.indexOf(clipItem.overlayTheme));
        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recomputed on every selection in either spinner. For example, if only the
                // overlay spinner shows record, the button is disabled and only that spinner gets
                // the error mark.
                builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                        !activitySpinner.getSelectedItem().equals(record)
                                && !overlaySpinner.getSelectedItem().equals(record));
                if (activitySpinner.getSelectedItem().equals(record))
                    ((TextView) activitySpinner.getSelectedView()).setError("");
                if (overlaySpinner.getSelectedItem().equals(record))
                    ((TextView) overlaySpinner.getSelectedView()).setError("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        activitySpinner.setOnItemSelectedListener(spinnerListener);
        overlaySpinner.setOnItemSelectedListener(spinnerListener);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The chosen records are stored on the list and saved with saveAndSort before the
                // callback receives the builder.
                clipItem.activityTheme = (ThemeRecord) activitySpinner.getSelectedItem();
                clipItem.overlayTheme = (ThemeRecord) overlaySpinner.getSelectedItem();
                ListRepository.saveAndSort(clipItem);
                callback.onConfirmed(builder);
            }
        });
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }
}
