/*
 * Binds the clip records of one list into rows of the full-screen list, styles every row from a
 * ThemeRecord, and turns button clicks on a row into copy, edit, move, mask, share and delete
 * actions. getView inflates a row or reuses one, and stores the row's ClipRecord as the tag of
 * each clickable view; onClick reads that tag back to know which clip was hit. The public
 * selectionMode flag, the list's sort and lock state and the inherited filter text together decide
 * whether drag handles show. In notifyDataSetChanged the same inputs decide whether the
 * DragSortListView allows dragging, so a change to any of them takes effect only on the next
 * data-set change.
 */
package jp.selmelor.smartclip.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.activity.ClipActivity;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.adapter2.ThemedListAdapter;
import jp.selmelor.smartclip.clipboard.ShareHelper;
import jp.selmelor.smartclip.clipboard.ClipboardHelper;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.dialog.ClipDialogs;
import jp.selmelor.smartclip.message.ClipToasts;
import jp.selmelor.smartclip.widget.ActivityListView;
import jp.selmelor.util.DensityUtils;
import jp.selmelor.util.ThemeUtils;

public final class ActivityClipAdapter extends ThemedListAdapter {

    /**
     * When true, rows show a check box in place of the action buttons and dragging is switched
     * off. getView and notifyDataSetChanged both read it, so callers must notify after flipping
     * it.
     */
    public boolean selectionMode = false;

    /**
     * Holds the holder of the row currently being bound. Every getView call overwrites it, so it
     * describes only that row, and only during that call.
     */
    private ActivityViewHolder holder;

    public ActivityClipAdapter(final Context context, final ListRecord source, final DragSortListView listView) {
        super(context, source, listView);
    }

    /**
     * View lookups and listener wiring happen only when a row is first inflated. Tags, texts,
     * icons, visibility, colours and sizes are reapplied on every call, because a recycled row
     * still carries the previous clip's state.
     */
    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        // A recycled row that has no holder tag is treated like a missing row and inflated anew.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_list_item_clip, parent, false);
            holder = new ActivityViewHolder();

            holder.dragHandle = view.findViewById(R.id.drag_handle);
            holder.check = view.findViewById(R.id.check);
            holder.number = view.findViewById(R.id.number);
            holder.updated = view.findViewById(R.id.updated);
            holder.count = view.findViewById(R.id.count);
            holder.label = view.findViewById(R.id.label);
            holder.text = view.findViewById(R.id.text);
            holder.layout = view.findViewById(R.id.layout);
            holder.frame = view.findViewById(R.id.frame);
            holder.copy = view.findViewById(R.id.copy);
            holder.edit = view.findViewById(R.id.edit);
            holder.move = view.findViewById(R.id.move);
            holder.mask = view.findViewById(R.id.mask);
            holder.share = view.findViewById(R.id.share);
            holder.delete = view.findViewById(R.id.delete);

            // The adapter itself listens to all six views, and onClick tells them apart by view
            // id. The check box gets no listener here.
            holder.frame.setOnClickListener(this);
            holder.edit.setOnClickListener(this);
            holder.move.setOnClickListener(this);
            holder.mask.setOnClickListener(this);
            holder.share.setOnClickListener(this);
            holder.delete.setOnClickListener(this);

            view.setTag(holder);
        } else {
            holder = (ActivityViewHolder)view.getTag();
        }

        // Position -1 returns the prepared row without binding any clip, so getItem is never
        // called with a negative index.
        if (position == -1) {
            return view;
        }

        final ClipRecord item = getItem(position);

        // The clip is attached to each clickable view on every bind, because onClick has no other
        // way to know which clip a recycled button belongs to.
        holder.check.setTag(item);
        holder.frame.setTag(item);
        holder.edit.setTag(item);
        holder.move.setTag(item);
        holder.mask.setTag(item);
        holder.share.setTag(item);
        holder.delete.setTag(item);

        holder.check.setChecked(item.selected);
        // Row numbers are 1-based: position 0 shows "1".
        holder.number.setText(Integer.toString(position + 1));
        holder.updated.setText(DateUtils.formatDateTime(App.getAppContext(), item.updated, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
        holder.count.setText(Long.toString(item.count));
        holder.label.setText(formatText(item.label, theme.theme));
        holder.text.setText(formatText(item.getDisplayText(), theme.theme));
        // The copy icon has three states. The clip whose id equals the list's usedClipId gets the
        // copying icon, a clip with lastUsed of 0 gets the plain copy icon, and any other clip
        // gets the copied icon.
        holder.copy.setImageResource(source.usedClipId == item.id ? R.drawable.ic_content_copying : (item.lastUsed == 0 ? R.drawable.ic_content_copy : R.drawable.ic_content_copied));
        holder.mask.setImageResource(item.masked ? R.drawable.ic_visibility_off : R.drawable.ic_visibility);

        // The handle shows only when the list is sorted by ORDER, selection mode is off, the list
        // is unlocked and no filter text is set. notifyDataSetChanged repeats this condition, so
        // the two must change together.
        holder.dragHandle.setVisibility(source.sort.equals(ListRecord.ListSort.ORDER)
                && !selectionMode
                && !source.locked
                && (filterText == null || "".equals(filterText))
                ? View.VISIBLE : View.GONE);
        holder.check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the frame's space in selection mode, while GONE would remove it. Edit,
        // move and delete likewise stay INVISIBLE, so their space stays reserved.
        holder.frame.setVisibility(selectionMode ? View.INVISIBLE : View.VISIBLE);
        holder.copy.setVisibility(theme.clipShowCopyIcon ? View.VISIBLE : View.GONE);
        holder.edit.setVisibility(!selectionMode && !source.locked ? View.VISIBLE : View.INVISIBLE);
        holder.move.setVisibility(!selectionMode && !source.locked ? View.VISIBLE : View.INVISIBLE);
        holder.delete.setVisibility(!selectionMode && !source.locked ? View.VISIBLE : View.INVISIBLE);
        holder.mask.setVisibility(!selectionMode && theme.clipShowMaskIcon ? View.VISIBLE : View.GONE);
        holder.share.setVisibility(!selectionMode && theme.clipShowShareIcon ? View.VISIBLE : View.GONE);
        // The label shows unless the theme asks for text only or the label is empty. The text
        // hides only when the theme asks for label only and a label exists, so a clip with an
        // empty label always shows its text.
        holder.label.setVisibility(!theme.clipShowItem.equals(ThemeRecord.ShowItem.TEXT) && !item.label.equals("") ? View.VISIBLE : View.GONE);
        holder.text.setVisibility(theme.clipShowItem.equals(ThemeRecord.ShowItem.LABEL) && !item.label.equals("") ? View.GONE : View.VISIBLE);
        holder.count.setVisibility(theme.clipShowCopyCount ? View.VISIBLE : View.GONE);
        holder.number.setVisibility(theme.clipShowNumber ? View.VISIBLE : View.GONE);
        holder.updated.setVisibility(theme.clipShowUpdated ? View.VISIBLE : View.INVISIBLE);
        // The row holding the number, handle and buttons collapses only when none of its children
        // is VISIBLE; INVISIBLE edit, move or delete views count as hidden. This must run after
        // the children's visibilities are set above.
        holder.layout.setVisibility(holder.number.getVisibility() == View.VISIBLE
                || holder.dragHandle.getVisibility() == View.VISIBLE
                || holder.edit.getVisibility() == View.VISIBLE
                || holder.move.getVisibility() == View.VISIBLE
                || holder.delete.getVisibility() == View.VISIBLE
                || holder.mask.getVisibility() == View.VISIBLE
                || holder.share.getVisibility() == View.VISIBLE
                || holder.copy.getVisibility() == View.VISIBLE
                || holder.count.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);

        holder.dragHandle.setColorFilter(theme.clipIconColor);
        holder.copy.setColorFilter(theme.clipIconColor);
        holder.edit.setColorFilter(theme.clipIconColor);
        holder.move.setColorFilter(theme.clipIconColor);
        holder.mask.setColorFilter(theme.clipIconColor);
        holder.share.setColorFilter(theme.clipIconColor);
        holder.delete.setColorFilter(theme.clipIconColor);
        holder.frame.setBackground(ThemeUtils.getSelectableBackground(theme.theme));
        holder.edit.setBackground(ThemeUtils.getSelectableBackground(theme.theme));
        holder.move.setBackground(ThemeUtils.getSelectableBackground(theme.theme));
        holder.mask.setBackground(ThemeUtils.getSelectableBackground(theme.theme));
        holder.share.setBackground(ThemeUtils.getSelectableBackground(theme.theme));
        holder.delete.setBackground(ThemeUtils.getSelectableBackground(theme.theme));

        // The theme stores the icon size in dp. It is converted to pixels once, then written into
        // each icon's existing layout params.
        final int iconSize = DensityUtils.dpToPx(theme.clipIconSize);
        holder.dragHandle.getLayoutParams().width = iconSize;
        holder.dragHandle.getLayoutParams().height = iconSize;
        holder.copy.getLayoutParams().width = iconSize;
        holder.copy.getLayoutParams().height = iconSize;
        holder.edit.getLayoutParams().width = iconSize;
        holder.edit.getLayoutParams().height = iconSize;
        holder.move.getLayoutParams().width = iconSize;
        holder.move.getLayoutParams().height = iconSize;
        holder.mask.getLayoutParams().width = iconSize;
        holder.mask.getLayoutParams().height = iconSize;
        holder.share.getLayoutParams().width = iconSize;
        holder.share.getLayoutParams().height = iconSize;
        holder.delete.getLayoutParams().width = iconSize;
        holder.delete.getLayoutParams().height = iconSize;

        holder.number.setTextColor(theme.clipFontColor);
        holder.updated.setTextColor(theme.clipFontColor);
        holder.count.setTextColor(theme.clipFontColor);
        holder.label.setTextColor(theme.clipFontColor);
        holder.text.setTextColor(theme.clipFontColor);

        holder.number.setTextSize(theme.clipFontSize);
        holder.updated.setTextSize(theme.clipFontSize);
        holder.count.setTextSize(theme.clipFontSize);
        holder.label.setTextSize(theme.clipFontSize);
        holder.text.setTextSize(theme.clipFontSize);

        holder.label.setTypeface(null, theme.clipLabelBold ? Typeface.BOLD : Typeface.NORMAL);
        holder.text.setTypeface(null, theme.clipTextBold ? Typeface.BOLD : Typeface.NORMAL);

        // setLines sets both the minimum and the maximum line count, and setMaxLines then
        // overrides the maximum, so the order matters. With clipTextLines 3, a fixed theme gives
        // exactly 3 lines and a non-fixed one 0 to 3. With clipTextLines 0 the limit becomes
        // Integer.MAX_VALUE.
        holder.text.setLines(theme.clipTextFixed ? (theme.clipTextLines == 0 ? Integer.MAX_VALUE : theme.clipTextLines) : 0);
        holder.text.setMaxLines(theme.clipTextLines == 0 ? Integer.MAX_VALUE : theme.clipTextLines);

        return view;
    }

    /**
     * Dispatches a click by the clicked view's id, using the ClipRecord that getView stored in
     * that view's tag.
     */
    @Override
    public final void onClick(final View v) {
        final ClipRecord item = (ClipRecord)v.getTag();

        switch (v.getId()) {
            case R.id.frame: {
                // Tapping the row frame copies the clip and shows a toast with its display text.
                ClipboardHelper.copyItem(item);
                ClipToasts.showCopyToast(item.getDisplayText());
                break;
            }
            case R.id.edit: {
                // Opens ClipActivity for this clip, passing the clip id and the owning list's id
                // as intent extras under fixed string keys.
                final Intent intent = new Intent(context, ClipActivity.class);
                intent.putExtra("jp.selmelor.smartclip.intent.extra.clip.ID", item.id);
                intent.putExtra("jp.selmelor.smartclip.intent.extra.list.ID", source.id);
                context.startActivity(intent);
                break;
            }
            case R.id.move: {
                ClipDialogs.showMoveOrCopyClip(context, item);
                break;
            }
            case R.id.mask: {
                // Flips the mask flag on the in-memory record and persists it. getView picks the
                // matching icon from item.masked the next time the row is bound.
                item.masked = !item.masked;
                ClipRepository.saveItem(item, true);
                break;
            }
            case R.id.share: {
                ShareHelper.share(item);
                break;
            }
            case R.id.delete: {
                // Deletion goes through a confirmation dialog rather than removing the clip at
                // once.
                ClipDialogs.confirmDeleteClip(context, item);
                break;
            }
        }
    }

    /**
     * Re-evaluates the drag condition before the list refreshes, then updates the list view's
     * selection count. The cast requires listView to be an ActivityListView.
     */
    @Override
    public final void notifyDataSetChanged() {
        listView.setDragEnabled(source.sort.equals(ListRecord.ListSort.ORDER)
                && !selectionMode
                && !source.locked
                && (filterText == null || "".equals(filterText)));
        super.notifyDataSetChanged();
        ((ActivityListView)listView).updateSelectionCount();
    }

    /**
     * The full-screen list is styled by the list's activityTheme, while OverlayClipAdapter uses
     * overlayTheme.
     */
    @Override
    public final ThemeRecord buildTheme() {
        return ThemeRepository.findExisting(source.activityTheme);
    }

    /**
     * Caches a row's child views, so recycled rows skip findViewById.
     */
    final class ActivityViewHolder {

        public ImageView dragHandle;
        public CheckBox check;
        public TextView number;
        public TextView updated;
        public TextView count;
        public TextView label;
        public TextView text;
        public View layout;
        public View frame;
        public ImageView copy;
        public ImageButton edit;
        public ImageButton move;
        public ImageButton mask;
        public ImageButton share;
        public ImageButton delete;
    }
}
