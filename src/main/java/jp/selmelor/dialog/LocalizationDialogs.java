/*
 * Builds the dialogs that move per-locale translation sets into and out of the app. They cover
 * choosing a restore source, picking which cloud-backed or imported locales to apply, confirming
 * an overwrite, choosing an export target, and adding a new language. Most flows share one shape:
 * a multi-choice list starts fully checked, and its positive button walks the list from the end,
 * dropping entries that need no further step. Whatever is left, namely locales that already exist,
 * is shown in a second confirmation dialog. Several methods change the lists their callers pass
 * in. LanguagePicker builds its candidates wherever it is run, then posts to the main handler to
 * show a searchable list.
 */
package jp.selmelor.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.activity.TranslationsActivity;
import jp.selmelor.adapter.ActionCallback;
import jp.selmelor.adapter.LocaleFilterAdapter;
import jp.selmelor.backup2.LocalizationBackup;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.feedback.ToastFeedback;
import jp.selmelor.entry.LocaleEntry;
import jp.selmelor.log.ErrorLog;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.system.SettingsLauncher;
import jp.selmelor.util.LocalizationPrefs;
import jp.selmelor.util.SystemServices;
import jp.selmelor.widget.ToastHelper;

public final class LocalizationDialogs {
    
    /**
     * The sync item is appended after the resource array's entries only when stored localizations
     * exist, so the switch's position 2 (cloud restore list) is reachable only in that case;
     * positions 0 and 1 open the file chooser and the system content picker.
     */
    public static void showRestoreMethodDialog(final Activity activity, final List<LocaleEntry> locales, final FileChooser.FileSelectListener listener) {
	boolean isCloudAvailable = LocalizationPrefs.getLocalizations(activity).size() != 0;
	CharSequence[] methods = SystemServices.getCharSequenceArray(R.array.pref_data_restore_methods);
	CharSequence[] items = new CharSequence[methods.length + (isCloudAvailable ? 1 : 0)];
	for(int i = 0; i < methods.length; i++) {
	    items[i] = methods[i];
	}
	if(isCloudAvailable) {
	    items[methods.length] = SystemServices.getLocalizedString(R.string.pref_management_restore_method_sync);
	}
        
	DialogBuilder builder = new DialogBuilder(activity);
	builder.setTitle(R.string.dialog_import_methods_title);
	builder.setItemsArray(items, new DialogInterface.OnClickListener() {

	    @Override
	    @SuppressLint("InlinedApi")
	    public final void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case 0:
		    // When the listener reports that it could not show the chooser, read-storage
		    // permission is requested under its own request id, so the grant result can be told
		    // apart from the write request used by export.
		    if(!listener.showFileChooser()) {
			SettingsLauncher.requestPermissions(activity, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, R.id.request_read_external_storage_permission);
		    }
		    break;
		case 1:
		    // The picked zip comes back through onActivityResult under request_action_get_content;
		    // CATEGORY_OPENABLE limits results to URIs that can be opened as streams.
		    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		    intent.setType("application/zip");
		    intent.addCategory(Intent.CATEGORY_OPENABLE);
		    try {
			activity.startActivityForResult(Intent.createChooser(intent,
				activity.getString(R.string.dialog_file_choose_title)), R.id.request_action_get_content);
		    } catch (ActivityNotFoundException e) {
			ErrorLog.logError(e);
			ToastHelper.showRes(R.string.toast_unfound_filemanager, true);
		    }
		    break;
		case 2:
		    showLocalizationRestoreDialog(activity, locales);
		    break;
		}
	    }
	});
	builder.setNegativeButton(null);
	DialogFactory.createAlertDialog(builder);
    }
    
    public static void showLocalizationRestoreDialog(final Activity activity, final List<LocaleEntry> locales) {
	final List<LocaleEntry> entries = new ArrayList<LocaleEntry>();
	for(final Map.Entry<String, Boolean> entry : LocalizationPrefs.getLocalizations(activity).entrySet()) {
	    // Each stored key must split on underscores into at least four parts, the third and fourth
	    // being language and country; for example a four-part key ending in "_en_US" gives
	    // Locale("en", "US").
	    final String[] parts = entry.getKey().split("_");
	    entries.add(new LocaleEntry(new Locale(parts[2], parts[3])));
	}

	// Every restorable locale starts checked, so pressing OK without changes selects all of them.
	final boolean[] checked = new boolean[entries.size()];
	for(int i = 0; i < entries.size(); i++) {
	    checked[i] = true;
	}

	final DialogBuilder builder = new DialogBuilder(activity);
	builder.setTitle(R.string.Import);
	builder.setMultiChoiceList(entries, checked);
	builder.setPositiveButton(new DialogInterface.OnClickListener() {
	    @Override
	    public final void onClick(DialogInterface dialog, int which) {
		// Only checked locales that already exist locally stay in the list for confirmation
		for(int i = entries.size() - 1; i >= 0; i--) {
		    // The checked state of every entry is saved before filtering, so these choices persist
		    // even if the later confirmation dialog is cancelled.
		    LocalizationPrefs.setLocalization(activity, entries.get(i).prefName, checked[i]);

		    if(checked[i]) {
			// Membership uses LocaleEntry equality, so a checked locale stays listed only when a
			// matching entry is already in the caller's locales list.
			if(!locales.contains(entries.get(i))) {
			    entries.remove(i);
			}
		    } else {
			entries.remove(i);
		    }
		}

		// If no checked locale collides with an existing one, the cloud restore starts at once
		// with no confirmation.
		if(entries.size() == 0) {
		    LocalizationBackup.requestCloudRestore(activity);
		    return;
		}

		final StringBuffer buffer = new StringBuffer();
		for(LocaleEntry entry : entries) {
		    // Each colliding locale becomes its own bulleted line in the confirmation message.
		    buffer.append("\n・").append(entry.toString());
		}
		final DialogBuilder overwriteBuilder = new DialogBuilder(activity);
		overwriteBuilder.setTitle(R.string.dialog_confirmation_title);
		overwriteBuilder.setMessageFormat(R.string.dialog_localization_restore_message, buffer.toString());
		overwriteBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
		    @Override
		    public final void onClick(DialogInterface dialog2, int which2) {
			LocalizationBackup.requestCloudRestore(activity);
		    }
		});
		overwriteBuilder.setNegativeButton(null);
		DialogFactory.createAlertDialog(overwriteBuilder);
	    }
	});
	builder.setNegativeButton(null);
	DialogFactory.createAlertDialog(builder);
    }

    public static void showLocalizationImportDialog(final Activity activity, final List<LocaleEntry> existing, final List<LocaleEntry> imports, final ActionCallback adapter) {
	final boolean[] checked = new boolean[imports.size()];

	boolean hasForeignImport = false;
	for(int i = 0; i < imports.size(); i++) {
	    checked[i] = true;
	    // The caution button appears when any import was not made for this app.
	    if(!imports.get(i).isApplied()) hasForeignImport = true;
	}

	final DialogBuilder builder = new DialogBuilder(activity);
	builder.setTitle(R.string.Import);
	if(hasForeignImport) {
	    // The warning title view opens the caution dialog when tapped.
	    builder.setTitleView(R.layout.button_warning);
	    builder.titleView.setOnClickListener(new View.OnClickListener() {
		@Override
		public final void onClick(View v) {
		    showImportCautionDialog(activity);
		}
	    });
	}
	builder.setMultiChoiceList(imports, checked);
	builder.setPositiveButton(new DialogInterface.OnClickListener() {
	    @Override
	    public final void onClick(DialogInterface dialog2, int which2) {
		// Checked locales that already exist stay in the list so they can be replaced or merged
		for(int i = imports.size() - 1; i >= 0; i--) {
		    if(checked[i]) {
			if(!existing.contains(imports.get(i))) {
			    // A new locale is saved straight away. A fresh LocaleEntry for the same locale is
			    // then given to the adapter in place of the import object.
			    imports.get(i).save();

			    LocaleEntry entry = new LocaleEntry(imports.get(i).locale);
			    if(!entry.isApplied()) {
				// Entries not marked as applied get this app's package name written under the
				// package key; commit writes synchronously.
				SharedPreferences.Editor editor = entry.preferences.edit();
				editor.putString(BaseApplication.getAppContext().getString(R.string.key_localization_package), BaseApplication.getAppContext().getPackageName()).commit();
			    }
			    adapter.add(entry);

			    // Handled imports leave the list, so afterwards imports holds only checked locales
			    // that already exist.
			    imports.remove(i);
			}
		    } else {
			imports.remove(i);
		    }
		}

		// When every checked import was new, the activity is recreated to show them and no
		// overwrite question is asked.
		if(imports.size() == 0) {
		    activity.recreate();
		    ToastHelper.showRes(R.string.toast_imported, true);
		    return;
		}

		final StringBuffer buffer = new StringBuffer();
		for(LocaleEntry entry : imports) {
		    buffer.append("\n・").append(entry.toString());
		}
		final DialogBuilder overwriteBuilder = new DialogBuilder(activity);
		overwriteBuilder.setTitle(R.string.dialog_selection_title);
		overwriteBuilder.setMessageFormat(R.string.dialog_localization_overwrite_message, buffer.toString());
		// Replace saves each remaining import whole over the existing locale with the same
		// identity.
		overwriteBuilder.positiveButtonText = R.string.replace;
		overwriteBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
		    @Override
		    public final void onClick(DialogInterface dialog3, int which3) {
			for(LocaleEntry entry : imports) {
			    entry.save();
			}
			ToastHelper.showRes(R.string.toast_imported, true);
			activity.recreate();
		    }
		});
		// Merge runs on a worker thread behind a loading dialog, because it reads every
		// translatable resource and rewrites preferences.
		overwriteBuilder.neutralButtonText = R.string.marge;
		overwriteBuilder.setNeutralButton(new DialogInterface.OnClickListener() {
		    @Override
		    public final void onClick(DialogInterface dialog3, int which3) {
			final ProgressDialog progress = DialogHelper.createLoadingDialog(activity);
			
			new Thread(new Runnable() {
			    @Override
			    public final void run() {
				List<String> prefKeys = new ArrayList<String>();
				// Keys are the resource entry names of translatable ids that are not excluded from
				// backup and whose default string is non-empty.
				for(final Integer id : BaseApplication.getBaseApplication().getTranslatableIds()) {
				    final String name = activity.getResources().getResourceEntryName(id);
				    if(name != null && !LocalizationBackup.isExcludedKey(name) && !activity.getString(id).equals("")) {
					prefKeys.add(name);
				    }
				}

				// Only fill in strings that are still empty in the current localization
				for(LocaleEntry entry : imports) {
				    LocaleEntry target = new LocaleEntry(entry.locale);
				    SharedPreferences.Editor editor = target.preferences.edit();
				    for(String key : prefKeys) {
					// A key is copied only if the current value is empty and the imported one is
					// not; for example, current "" and imported "Hello" copies "Hello", while
					// current "Hi" is kept.
					if(target.preferences.getString(key, "").equals("") && !entry.preferences.getString(key, "").equals("")) {
					    editor.putString(key, entry.preferences.getString(key, ""));
					}
				    }
				    editor.commit();
				}

				LocalizationBackup.deleteTempFiles();

				// Dismissing the progress dialog and recreating the activity touch the UI, so they
				// are posted back to the main thread.
				BaseApplication.getMainHandler().post(new Runnable() {
				    @Override
				    public final void run() {
					progress.dismiss();

					ToastHelper.showRes(R.string.toast_imported, true);
					activity.recreate();
				    }
				});
			    }
			}).start();
		    }
		});
		overwriteBuilder.setNegativeButton(null);
		overwriteBuilder.swapNeutralAndNegative = true;
		DialogFactory.createAlertDialog(overwriteBuilder);
	    }
	});
	builder.setNegativeButton(null);
	DialogFactory.createAlertDialog(builder);
    }

    /**
     * Shows only a message and a Close button; it changes no data.
     */
    public static void showImportCautionDialog(Context context) {
	final DialogBuilder builder = new DialogBuilder(context);
	builder.setTitle(R.string.dialog_caution_title);
	builder.setMessage(R.string.dialog_localization_import_caution_message);
	builder.negativeButtonText = R.string.close;
	builder.setNegativeButton(null);
	DialogFactory.createAlertDialog(builder);
    }

    public static void showExportMethodDialog(final Activity activity, final FileChooser.FileSelectListener listener, final List<LocaleEntry> locales) {
	final boolean[] checked = new boolean[locales.size()];
	for(int i = 0; i < locales.size(); i++) {
	    checked[i] = true;
	}

	final DialogBuilder builder = new DialogBuilder(activity);
	builder.setTitle(R.string.export);
	builder.setMultiChoiceList(locales, checked);
	builder.setPositiveButton(new DialogInterface.OnClickListener() {
	    @Override
	    public final void onClick(DialogInterface dialog2, int which2) {
		// The checked state is written into each entry's selected field. This is how the later
		// export call learns which locales to include, since the whole list is passed on.
		for(int i = locales.size() - 1; i >= 0; i--) {
		    locales.get(i).selected = checked[i];
		}

		final DialogBuilder saveBuilder = new DialogBuilder(activity);
		saveBuilder.setTitle(R.string.dialog_export_methods_title);
		saveBuilder.setItems(R.array.pref_data_backup_methods, new DialogInterface.OnClickListener() {
		    @Override
		    public final void onClick(DialogInterface dialog3, int which3) {
			switch(which3) {
			case 0:
			    if(!listener.showFileChooser()) {
				// As with restore, failing to show the chooser leads to a permission request, here
				// for write access under its own request id.
				SettingsLauncher.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.id.request_write_external_storage_permission);
			    }
			    break;
			case 1:
			    // The archive is written under the app's private files directory. If no file
			    // exists afterwards, a save-failure toast is shown instead of sharing.
			    final File zip = LocalizationBackup.exportLocalizations(activity.getFilesDir(), locales);
			    if(zip.exists()) {
				// The FileProvider authority is the package name, so the manifest provider must
				// declare that same authority or getUriForFile throws.
				Uri fileUri = FileProvider.getUriForFile(
					activity,
					activity.getPackageName(),
					zip);
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("application/zip");
				intent.putExtra(Intent.EXTRA_STREAM, fileUri);
				// The grant flags let the receiving app open the content URI without storage
				// permission of its own.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				activity.startActivity(Intent.createChooser(intent, null));
			    } else {
				ToastFeedback.showSaveResult(false, true);
			    }
			    break;
			}
		    }
		});
		saveBuilder.setNegativeButton(null);
		DialogFactory.createAlertDialog(saveBuilder);
	    }
	});
	builder.setNegativeButton(null);
	DialogFactory.createAlertDialog(builder);
    }

    /**
     * Builds the list of locales that can still be added, then shows it on the main thread.
     * Picking one records it in existing and tells the callback to refresh.
     */
    public static final class LanguagePicker implements Runnable {
        public LanguagePicker(final List<LocaleEntry> existing, final ProgressDialog progress, final Context context, final ActionCallback callback) {
		this.existing = existing;
		this.progress = progress;
		this.context = context;
		this.callback = callback;
        }

        /**
         * Shared with the caller: removeAll reads it, and the selection handler adds to it.
         */
        final List<LocaleEntry> existing;
        final ProgressDialog progress;
        final Context context;
        final ActionCallback callback;

        @Override
        public final void run() {
		final List<LocaleEntry> entries = new ArrayList<LocaleEntry>();
		for(Locale locale : Locale.getAvailableLocales()) {
		    // Only locales with a country are offered, since both language and country are stored
		    // and passed on.
		    if(!locale.getCountry().equals("")) {
			entries.add(new LocaleEntry(locale));
		    }
		}
		// Removal relies on LocaleEntry equality, so locales already present are left out.
		entries.removeAll(existing);

		BaseApplication.getMainHandler().post(new Runnable() {
		    @Override
		    public final void run() {
			progress.dismiss();

			final LocaleFilterAdapter<LocaleEntry> filterAdapter = new LocaleFilterAdapter<LocaleEntry>(context, android.R.layout.simple_list_item_1, entries);
			final DialogBuilder builder = new DialogBuilder(context);
			builder.setTitle(R.string.dialog_language_title);
			// The search title bar holds an icon button and a text field found by the android.R
			// ids below.
			builder.setTitleView(R.layout.titlebar_search);
			builder.expandTitleView = true;
			final ImageButton searchButton = builder.titleView.findViewById(android.R.id.icon);
			final EditText searchText = builder.titleView.findViewById(android.R.id.edit);
			searchButton.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public final void onClick(View v) {
				// The button toggles search. Hiding it clears the text, which resets the filter
				// through the watcher, and closes the keyboard; showing it focuses the field and
				// opens the keyboard.
				if(searchText.getVisibility() == View.VISIBLE) {
				    searchButton.setImageResource(R.drawable.ic_search);
				    searchText.setText("");
				    searchText.setVisibility(View.INVISIBLE);
				    searchText.clearFocus();
				    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
				} else {
				    searchButton.setImageResource(R.drawable.ic_clear);
				    searchText.setVisibility(View.VISIBLE);
				    searchText.requestFocus();
				    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
				}
			    }
			});
			searchText.addTextChangedListener(new TextWatcher() {
			    @Override
			    public final void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter is filtered again on every keystroke.
				filterAdapter.getFilter().filter(s);
			    }

			    @Override
			    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

			    }

			    @Override
			    public final void afterTextChanged(Editable s) {

			    }
			});
			builder.setAdapter(filterAdapter, new AdapterView.OnItemClickListener() {
			    @Override
			    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picker closes before the selection is handled, so the new activity opens
				// over the original screen.
				builder.dialog.dismiss();

				final LocaleEntry selected = filterAdapter.getItem(position);
				// The chosen locale's preferences record which app owns them and the language and
				// country they belong to.
				final SharedPreferences.Editor editor = selected.preferences.edit();
				editor.putString(context.getString(R.string.key_localization_package), context.getPackageName());
				editor.putString(context.getString(R.string.key_localization_language), selected.locale.getLanguage());
				editor.putString(context.getString(R.string.key_localization_country), selected.locale.getCountry());
				editor.commit();

				// The app's locale is changed only while no localization name has been stored.
				if(AppPreferences.getPrefString(R.string.key_localization_name, null) == null) {
				    AppPreferences.setLocale(selected.locale);
				}

				// Adding the locale to existing keeps it out of the next picker, and the callback
				// refreshes the caller's list.
				existing.add(selected);
				callback.notifyDataSetChanged();

				// The translations screen is opened for the new locale, identified by the language
				// and country extras.
				Intent intent = new Intent(context, TranslationsActivity.class);
				intent.putExtra("jp.selmelor.intent.extra.locale.LANGUAGE", selected.locale.getLanguage());
				intent.putExtra("jp.selmelor.intent.extra.locale.COUNTRY", selected.locale.getCountry());
				context.startActivity(intent);
			    }
			});
			builder.setNegativeButton(null);
			// Let the search field receive focus and the soft keyboard
			DialogFactory.createAlertDialog(builder).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		    }
		});
        }
    }
}
