/*
 * Shows a fixed set of named items, from itemKeys() and the label ids behind entriesResId(), in a
 * drag-to-sort dialog, and persists their order as a JSON array of keys. getOrderedItems merges
 * the stored order with the known keys. The summary joins the items that come before the one equal
 * to the none marker. PrefItemAdapter and the PrefItem drop, save and reset listeners drive the
 * dialog and report back through onResult, which stores or clears the order and refreshes the
 * summary.
 */
package jp.selmelor.prefwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.google.gson.Gson;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.selmelor.adapter.PrefItemAdapter;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.dialog.ListDialogs;
import jp.selmelor.dialog.ListDialogs.ListCallback;
import jp.selmelor.library.R;
import jp.selmelor.preference.ScaledPreference;
import jp.selmelor.preference.pojo.NamedChoice;
import jp.selmelor.util.SystemServices;
import jp.selmelor.resource2.AttributeResolver;

public abstract class SortableListPreference extends ScaledPreference implements ListCallback {

	/**
	 * Compared with equals against each ordered item; if no item equals it, the summary lists them
	 * all.
	 */
	protected final NamedChoice none = NamedChoice.none();
	/**
	 * Keeps itemKeys() order, which is the order used when nothing is stored.
	 */
	protected final Map<String, NamedChoice> itemsByKey = new LinkedHashMap<>();
	/**
	 * Keys not yet found in a stored order; a key removed here is never added back, even across
	 * calls.
	 */
	protected final Set<String> pendingKeys = new HashSet<>();

	public SortableListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// labelIds[i] is read for every key, so the resolved id array must be at least as long as
		// itemKeys().
		int[] labelIds = AttributeResolver.getResourceIdArray(getContext(), entriesResId());
		Object[] keys = itemKeys();
		for (int i = 0; i < keys.length; i++) {
			itemsByKey.put(keys[i].toString(), new NamedChoice(keys[i].toString(), SystemServices.getLocalizedString(labelIds[i])));
			pendingKeys.add(keys[i].toString());
		}
	}

	@Override
	protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);
		updateSummary();
	}

	private List<NamedChoice> getOrderedItems() {

		List<NamedChoice> items = new ArrayList<>();

		// Storage that is absent or empty means default order.
		if (getPersistedString("").equals("")) {
			for (NamedChoice choice : itemsByKey.values()) {
				items.add(choice);
			}
		} else {
			// Example: keys a, b, c with stored ["b", "x", "c"] give b, c, then a; the unknown x
			// is skipped, and leftovers are appended in HashSet order, which is unspecified.
			for (String key : (List<String>) new Gson().fromJson(getPersistedString(null), List.class)) {
				if (itemsByKey.containsKey(key)) {
					pendingKeys.remove(key);
					items.add(itemsByKey.get(key));
				}
			}
			for (String key : pendingKeys) {
				items.add(itemsByKey.get(key));
			}
		}
		return items;
	}

	private void updateSummary() {
		StringBuffer summary = new StringBuffer();
		for (NamedChoice choice : getOrderedItems()) {
			// Items placed after the "none" entry are not shown
			if (choice.equals(none)) break;
			if (summary.length() > 0) summary.append(", ");
			summary.append(choice);
		}
		setSummary(summary.toString());
	}

	@Override
	protected void onClick() {
		Context context = getContext();
		String title = getTitle().toString();
		List<NamedChoice> items = getOrderedItems();

		DialogBuilder builder = new DialogBuilder(context);
		builder.title = title;
		builder.setDialogView(R.layout.simple_dslv);
		// The adapter and the save listener below share the same items list.
		PrefItemAdapter adapter = new PrefItemAdapter(context, items);
		DragSortListView listView = (DragSortListView) builder.dialogView;
		listView.setAdapter(adapter);
		// Unlike the adapter-only listener in the array variant, the drop listener is also handed
		// the builder.
		listView.setDropListener(new ListDialogs.PrefItemDropListener(adapter, builder));
		builder.setNegativeButton(null);
		builder.setPositiveButton(new ListDialogs.PrefItemSaveListener(this, items));
		builder.setNeutralButton(new ListDialogs.PrefItemResetListener(this));
		DialogFactory.createAlertDialog(builder);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public final void onResult(List<?> items) {
		if (items == null) {
			// Writing null removes the key, so the next read falls back to itemKeys() order.
			persistString(null);
		} else {
			List<String> keys = new ArrayList<>();
			for (NamedChoice item : (List<NamedChoice>) items) {
				// Only keys are saved, so labels are looked up from itemsByKey again on each read.
				keys.add(item.key);
			}
			persistString(new Gson().toJson(keys));
		}
		updateSummary();
	}

	protected abstract Object[] itemKeys();
	protected abstract int entriesResId();

}
