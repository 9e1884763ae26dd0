package jp.selmelor.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.selmelor.R;
import jp.selmelor.activity.TranslationsActivity;
import jp.selmelor.adapter.ActionCallback;
import jp.selmelor.adapter.LocaleFilterAdapter;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.entry.LocaleEntry;
import jp.selmelor.preference.AppPreferences;

/**
 * Background task that collects addable locales and then shows a searchable picker on the main
 * thread.
 */
public final class LocalizationDialogs$1 implements Runnable {
    public LocalizationDialogs$1(final List existing, final ProgressDialog progress, final Context context, final ActionCallback callback) {
	this.existing = existing;
	this.progress = progress;
	this.context = context;
	this.callback = callback;
    }

    final List<LocaleEntry> existing;
    final ProgressDialog progress;
    final Context context;
    final ActionCallback callback;

    @Override
    public final void run() {
	final List<LocaleEntry> entries = new ArrayList<LocaleEntry>();
	for(Locale locale : Locale.getAvailableLocales()) {
	    // Locales without a country are skipped, so every entry has both language and country.
	    if(!locale.getCountry().equals("")) {
		entries.add(new LocaleEntry(locale));
	    }
	}
	// Locales already present are removed, which relies on LocaleEntry equality.
	entries.removeAll(existing);

	BaseApplication.getMainHandler().post(new Runnable() {
	    @Override
	    public final void run() {
		// The progress dialog is dismissed before the picker opens so the two never overlap.
		progress.dismiss();

		final LocaleFilterAdapter<LocaleEntry> filterAdapter = new LocaleFilterAdapter<LocaleEntry>(context, android.R.layout.simple_list_item_1, entries);
		final DialogBuilder dialog = new DialogBuilder(context);
		dialog.setTitle(R.string.dialog_language_title);
		dialog.setView(R.layout.titlebar_search);
		dialog.autoDismiss = true;
		final ImageButton searchButton = (ImageButton) dialog.view.findViewById(android.R.id.icon);
		final EditText searchText = (EditText) dialog.view.findViewById(android.R.id.edit);
		searchButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public final void onClick(View v) {
			// The search field toggles; hiding it clears the text, which resets the filter to the
			// full list.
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
			filterAdapter.getFilter().filter(s);
		    }

		    @Override
		    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

		    }

		    @Override
		    public final void afterTextChanged(Editable s) {

		    }
		});
		dialog.setAdapter(filterAdapter, new AdapterView.OnItemClickListener() {
		    @Override
		    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The picker closes first so the translations screen opens without it still on screen.
			dialog.dialog.dismiss();

			final LocaleEntry selected = filterAdapter.getItem(position);
			final SharedPreferences.Editor editor = selected.preferences.edit();
			// Package, language and country are committed so the new localization can be found
			// again by this app.
			editor.putString(context.getString(R.string.key_localization_package), context.getPackageName());
			editor.putString(context.getString(R.string.key_localization_language), selected.locale.getLanguage());
			editor.putString(context.getString(R.string.key_localization_country), selected.locale.getCountry());
			editor.commit();

			// The chosen locale becomes the app locale only when no localization name has been set
			// yet.
			if(AppPreferences.getPrefString(R.string.key_localization_name, (String) null) == null) {
			    AppPreferences.setLocale(selected.locale);
			}

			// The shared existing list is updated before notifying the adapter so the new locale
			// shows up at once.
			existing.add(selected);
			callback.notifyDataSetChanged();

			Intent intent = new Intent(context, TranslationsActivity.class);
			intent.putExtra("jp.selmelor.intent.extra.locale.LANGUAGE", selected.locale.getLanguage());
			intent.putExtra("jp.selmelor.intent.extra.locale.COUNTRY", selected.locale.getCountry());
			context.startActivity(intent);
		    }
		});
		dialog.setNegativeButton(null);
		// Let the search field receive focus and the soft keyboard
		DialogFactory.createAlertDialog(dialog).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	    }
	});
    }
}
