/*
 * List setting whose choices are the clip lists from ServiceState, shown by name and stored by id
 * as a decimal string. When DbHolder reports references, a stored id that TabManager does not
 * contain is reset to "0" before the entries are built. Otherwise, the entries from the attributes
 * are left as they are.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import jp.selmelor.db.DbHolder;
import jp.selmelor.preference.ListPreference;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.core.ServiceState;

public class ThemeSpecifiedListPreference extends ListPreference {
    
    public ThemeSpecifiedListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (DbHolder.hasReferences()) {
            // "0" is used when nothing is stored. Long.parseLong throws NumberFormatException if
            // the stored string is not a number.
            if (!TabManager.containsListId(Long.parseLong(getPersistedString("0"))))
                persistString("0");

            List<ListRecord> lists = ServiceState.getClipLists();
            CharSequence[] entries = new CharSequence[lists.size()];
            CharSequence[] entryValues = new CharSequence[lists.size()];

            // Entries and values share an index. For example, a list named Work with id 5 gives
            // entry Work and value "5".
            for (int i = 0; i < lists.size(); i++) {
                entries[i] = lists.get(i).name;
                entryValues[i] = Long.toString(lists.get(i).id);
            }

            setEntries(entries);
            setEntryValues(entryValues);
        }
    }
}
