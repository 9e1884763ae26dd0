/*
 * Shows a fixed set of named items, from itemKeys() and the label ids behind entriesResId(), in a
 * drag-to-sort dialog, and persists the chosen order as a JSON array of keys. getOrderedItems
 * merges that stored order with the known keys, and the summary lists every item in that order.
 * The dialog's save and reset listeners report back through onResult, which stores the new order
 * or clears it and then refreshes the summary. itemKeys() and entriesResId() are called from the
 * constructor.
 */
package jp.selmelor.prefwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.dialog.ListDialogs;
import jp.selmelor.dialog.ListDialogs.ListCallback;
import jp.selmelor.library.R;
import jp.selmelor.preference.ScaledPreference;
import jp.selmelor.preference.pojo.NamedChoice;
import jp.selmelor.util.SystemServices;
import jp.selmelor.resource2.AttributeResolver;

public abstract class SortableArrayPreference extends ScaledPreference implements ListCallback {

	/**
	 * Keeps itemKeys() order, which is the order used when nothing is stored.
	 */
	protected final Map<String, NamedChoice> itemsByKey = new LinkedHashMap<>();
	/**
	 * Keys not yet found in a stored order; a key removed here is never added back, even across
	 * calls.
	 */
	protected final Set<String> pendingKeys = new HashSet<>();

	public SortableArrayPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// labelIds[i] must exist for each key in itemKeys().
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
			// Example: keys a, b, c with stored ["c", "x", "a"] give c, a, then b; the unknown x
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
		ArrayAdapter<NamedChoice> adapter = new ArrayAdapter<>(context, R.layout.simple_dslv_item,
				R.id.text, items);
		DragSortListView listView = (DragSortListView) builder.dialogView;
		listView.setAdapter(adapter);
		listView.setDropListener(new ListDialogs.ArrayItemDropListener(adapter));
		// The adapter and the save listener share the items list.
		builder.setPositiveButton(new ListDialogs.ArrayItemSaveListener(this, items));
		builder.setNeutralButton(new ListDialogs.ArrayItemResetListener(this));
		builder.setNegativeButton(null);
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

	protected abstract int entriesResId();
	protected abstract Object[] itemKeys();

}
