/*
 * Shows the themes of one theme target as a drag-sortable list, saves reordering back to the
 * database and deletes rows on request. Deleting first looks up the clip lists that use the theme.
 * An unused theme is deleted after a confirmation. If any such list has a limit, an error dialog
 * is shown and, once confirmed, the check runs again. Otherwise the lists are switched to the
 * history list's themes and saved before the theme is deleted. drop moves a row and rewrites every
 * row's position.
 */
package jp.selmelor.smartclip.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogHelper;
import jp.selmelor.feedback.ToastFeedback;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ListRepository;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.dialog.ThemeDialogs;
import jp.selmelor.widget.ToastHelper;

public final class ThemeItemAdapter extends ArrayAdapter<ThemeRecord> implements View.OnClickListener,
                                                                                 DragSortListView.DropListener {

    /**
     * Holder of the row last bound by getView, reset on each call.
     */
    private ViewHolder holder;

    public ThemeItemAdapter(Context context, ThemeRecord.ThemeTarget target) {
        super(context, 0, ThemeRepository.findByTarget(target));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Views lacking a holder tag are inflated fresh and given one.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_item_theme, parent, false);
            holder = new ViewHolder();

            holder.name = convertView.findViewById(R.id.name);
            holder.themeLabel = convertView.findViewById(R.id.theme);
            holder.deleteButton = convertView.findViewById(R.id.delete);
            holder.deleteButton.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ThemeRecord record = getItem(position);
        holder.name.setText(record.name);
        holder.themeLabel.setText(getContext().getString(R.string.theme_name, ThemeSettings.getThemeLabel(record.theme)));
        holder.deleteButton.setTag(record);
        // Themes not marked deletable get no delete button, so they can't be clicked for deletion.
        holder.deleteButton.setVisibility(record.deletable ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public final void onClick(final View view) {
        final ThemeRecord theme = (ThemeRecord) view.getTag();
        // The lists found for this theme id decide which of the three dialogs follows.
        final List<ListRecord> lists = ListRepository.findByThemeId(theme.id);
        if (lists.size() == 0) {
            ThemeDialogs.showDeleteThemeDialog(getContext(), theme, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A non-zero deleted count is passed as success; the row is removed only when
                    // showDeleteResult returns true.
                    if (ToastFeedback.showDeleteResult(ThemeRepository.deleteTheme(theme) != 0)) {
                        remove(theme);
                    }
                }
            });
        } else {
            boolean limited = false;
            for (ListRecord list : lists) {
                if (list.hasLimit()) {
                    limited = true; break;
                }
            }
            if (limited) {
                // Confirming the error dialog runs this whole click handling again with the same
                // view, so the lists are looked up and checked afresh.
                ThemeDialogs.showDeleteErrorDialog(getContext(), theme, new DialogHelper.RememberCallback() {
                    @Override
                    public void onConfirmed(DialogBuilder builder) {
                        ThemeItemAdapter.this.onClick(view);
                    }
                }); return;
            }
            ThemeDialogs.showDeleteCautionDialog(getContext(), lists, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Replacement themes come from the list returned by findHistoryList.
                    final ListRecord activeList = TabManager.findHistoryList();
                    boolean saveFailed = false;
                    // Lists using this theme fall back to the active list's themes
                    for (ListRecord target : lists) {
                        // Each found list is mapped through TabManager.findList, and that instance
                        // is the one changed and saved.
                        ListRecord list = TabManager.findList(target);
                        ThemeRecord backupActivityTheme = list.activityTheme;
                        ThemeRecord backupOverlayTheme  = list.overlayTheme;
                        // Only theme slots pointing at the theme being deleted are replaced; a
                        // list that uses it only for the overlay keeps its activity theme.
                        if (backupActivityTheme.id == theme.id) list.activityTheme = activeList.activityTheme;
                        if (backupOverlayTheme.id  == theme.id) list.overlayTheme  = activeList.overlayTheme;
                        // A null result means the save failed: that list's themes are restored,
                        // the loop stops and the theme itself is then not deleted.
                        if (ListRepository.saveAndSort(list) == null) {
                            list.activityTheme = backupActivityTheme;
                            list.overlayTheme = backupOverlayTheme;
                            saveFailed = true; break;
                        }
                    }
                    if (saveFailed) {
                        ToastHelper.showRes(R.string.toast_theme_undelete, true);
                    } else {
                        if (ToastFeedback.showDeleteResult(ThemeRepository.deleteTheme(theme) != 0)) {
                            remove(theme);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void drop(int from, int to) {
        ThemeRecord record = getItem(from);
        remove(record);
        insert(record, to);
        // Every row's position is rewritten and saved, not just the moved one: with rows A, B, C,
        // drop(0, 2) gives B, C, A with positions 0, 1, 2.
        for (int i = 0; i < getCount(); i++) {
            ThemeRecord item = getItem(i); item.position = i;
            ThemeRepository.saveTheme(item, true);
        }
    }

    final class ViewHolder {
        public TextView name;
        public TextView themeLabel;

        public View deleteButton;
    }
}
