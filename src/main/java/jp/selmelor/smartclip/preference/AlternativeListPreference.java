/*
 * A list preference for choosing an assist app. The constructor asks the package manager for the
 * activities that handle ACTION_ASSIST, leaves out this app's own, and stores each one as a
 * "package,activity" value next to a "none" entry whose value is the empty string. The chosen
 * entry's icon is shown in the preference row. The dialog lists every entry with its icon, and a
 * single tap commits the choice. Whether the preference is enabled follows the key_assist_focus
 * boolean instead of the dependency's own state.
 */
package jp.selmelor.smartclip.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.selmelor.preference.ListPreference;
import jp.selmelor.util.SystemServices;
import jp.selmelor.smartclip.R;
import jp.selmelor.util.DensityUtils;

public class AlternativeListPreference extends ListPreference{


	/**
	 * Icons by entry index: summaryIcons for the row widget and listIcons for the dialog, each
	 * loaded by its own call.
	 */
	private Drawable[] summaryIcons;
	private Drawable[] listIcons;
	/**
	 * Index chosen in the dialog; onDialogClosed stores the entry value at this index.
	 */
	private int selectedIndex;

	public AlternativeListPreference(Context context, AttributeSet attrs){
		super(context, attrs);
		setWidgetLayoutResource(R.layout.base_pref_icon);

		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> list = pm.queryIntentActivities(new Intent(Intent.ACTION_ASSIST), 0);

		// The arrays are sized by the number of assist activities found, with slot 0 kept for the
		// "none" entry.
		final CharSequence[] entries = new CharSequence[list.size()];
		final CharSequence[] values = new CharSequence[list.size()];
		summaryIcons = new Drawable[list.size()];
		listIcons = new Drawable[list.size()];

		// Slot 0 is the "none" entry; this app's own assist activity is skipped below
		entries[0] = SystemServices.getLocalizedString(R.string.none);
		values[0] = "";
		summaryIcons[0] = SystemServices.getDrawable(R.drawable.ic_remove_circle);
		summaryIcons[0].setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
		listIcons[0] = SystemServices.getDrawable(R.drawable.ic_remove_circle);
		listIcons[0].setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
		int i = 1;
		for(ResolveInfo resolveInfo : list){
			// The check compares package names, so every activity from this app's package is
			// skipped.
			if(!getContext().getPackageName().equals(resolveInfo.activityInfo.applicationInfo.packageName)){
				entries[i] = resolveInfo.loadLabel(getContext().getPackageManager());
				// The value joins the package name and the activity class name with a comma.
				values[i] = resolveInfo.activityInfo.applicationInfo.packageName+","+resolveInfo.activityInfo.name;
				summaryIcons[i] = resolveInfo.loadIcon(getContext().getPackageManager());
				listIcons[i] = resolveInfo.loadIcon(getContext().getPackageManager());
				i++;
			}
		}
		setEntries(entries);
		setEntryValues(values);
	}

	@Override
	public void onBindView(View view){
		super.onBindView(view);
		final ImageView icon = view.findViewById(android.R.id.background);
		// Shows the icon of the stored value, or the red "none" icon when the value is not found.
		icon.setImageDrawable(summaryIcons[getSelectedIndex()]);
	}

	private int getSelectedIndex(){
		final int index = findIndexOfValue(getValue());
		// A value that is not among the entry values, such as a package that no longer answers
		// ACTION_ASSIST, falls back to index 0, the "none" entry.
		return (index == -1) ? 0 : index;
	}


	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder){

		if(getEntries() == null || getEntryValues() == null)
			throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");

		final List<Map<String, Object>> items = new ArrayList<>();
		for(int i = 0; i < getEntries().length; i++){
			final Map<String, Object> item = new HashMap<>();
			item.put(IconNameKey.IMAGE.toString(), listIcons[i]);
			item.put(IconNameKey.NAME.toString(), getEntries()[i]);
			items.add(item);
		}

		// Both map keys bind to text1. The binder below handles the Drawable; for the name it
		// returns false, so SimpleAdapter sets the text itself.
		final SimpleAdapter adapter = new SimpleAdapter(getContext(), items, android.R.layout.simple_list_item_single_choice, bindFrom, bindTo);
		adapter.setViewBinder(new SimpleAdapter.ViewBinder(){
			private final int iconSize = DensityUtils.dpToPx(40);
			private final int iconPadding = DensityUtils.dpToPx(10);
			@Override
			public final boolean setViewValue(View view, Object data, String textRepresentation){
				if((view instanceof CheckedTextView) && (data instanceof Drawable)){
					final CheckedTextView checkedTextView = (CheckedTextView)view;
					final Drawable drawable = (Drawable)data;
					// Each icon is drawn 40 dp square to the left of the text and 10 dp from it,
					// whatever its own size.
					drawable.setBounds(0, 0, iconSize, iconSize);
					checkedTextView.setCompoundDrawables(drawable, null, null, null);
					checkedTextView.setCompoundDrawablePadding(iconPadding);
					return true;
				}else{
					return false;
				}
			}
		});

		selectedIndex = getSelectedIndex();
		builder.setSingleChoiceItems(adapter, selectedIndex, new DialogInterface.OnClickListener(){
			@Override
			public final void onClick(DialogInterface dialog, int which){
				selectedIndex = which;
				// Passing the tap on as BUTTON_POSITIVE lets onDialogClosed see a positive result
				// and store the tapped entry. The positive button is removed below, so no separate
				// confirm step is shown.
				AlternativeListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(null, null);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult){
		if(positiveResult && (selectedIndex >= 0) && (getEntryValues() != null)){
			final String value = getEntryValues()[selectedIndex].toString();
			// The value is stored only if the change listener accepts it.
			if(callChangeListener(value)){
				setValue(value);
			}
		}
	}


	@Override
	public void onDependencyChanged(Preference dependency, boolean disableDependent){
		// The incoming disable flag is ignored: this preference is disabled whenever
		// key_assist_focus is false or missing.
		super.onDependencyChanged(dependency, !getSharedPreferences().getBoolean(getContext().getString(R.string.key_assist_focus), false));
	}


	enum IconNameKey{ IMAGE, NAME }
	/**
	 * Both columns target the same TextView, in the same image-then-name order as bindFrom.
	 */
	private static final int[] bindTo = { android.R.id.text1, android.R.id.text1 };
	private static final String[] bindFrom = { IconNameKey.IMAGE.toString(), IconNameKey.NAME.toString() };

}
