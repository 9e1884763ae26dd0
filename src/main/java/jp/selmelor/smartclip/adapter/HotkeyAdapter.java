/*
 * Lists hotkey records with their trigger type, repeat interval, bound action, keyboard, focus and
 * block flags and key text, each row with a delete button. All records are read from the database
 * at construction. Pressing delete opens a confirmation dialog through HotkeyDialogs with this
 * adapter as its callback, and onConfirmed then drops the row. The click and the confirmation are
 * linked through the dialog builder's tag.
 */
package jp.selmelor.smartclip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selmelor.db.DbQuery;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogHelper;
import jp.selmelor.util.SystemServices;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.core.ActionTypes;
import jp.selmelor.smartclip.database2.HotkeyRecord;
import jp.selmelor.smartclip.dialog.HotkeyDialogs;

public final class HotkeyAdapter extends ArrayAdapter<HotkeyRecord> implements View.OnClickListener,
                                                                               DialogHelper.RememberCallback {

    /**
     * Holder of the row bound most recently; getView sets it anew on each call.
     */
    private ViewHolder holder;

    public HotkeyAdapter(Context context) {
        // Snapshot of all hotkey records at construction; no layout id is given because getView
        // inflates its own.
        super(context, 0, DbQuery.queryAll(HotkeyRecord.class));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Views with no tag are inflated fresh; otherwise the tag is expected to be this adapter's
        // ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_item_hotkey, parent, false);
            holder = new ViewHolder();

            holder.type = convertView.findViewById(R.id.type);
            holder.interval = convertView.findViewById(R.id.interval);
            holder.action = convertView.findViewById(R.id.action);
            holder.keyboardIcon = convertView.findViewById(R.id.keyboard);
            holder.focusIcon = convertView.findViewById(R.id.focus);
            holder.blockIcon = convertView.findViewById(R.id.block);
            holder.hotkey = convertView.findViewById(R.id.hotkey);
            holder.deleteButton = convertView.findViewById(R.id.delete);
            holder.deleteButton.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HotkeyRecord record = getItem(position);
        // Rebound on every call so a recycled button refers to the record now shown, which onClick
        // reads back.
        holder.deleteButton.setTag(record);

        // Stays 0 when the type matches none of the four cases.
        int typeResId = 0;
        switch (record.type) {
            case SINGLE:      typeResId = R.string.type_single; break;
            case DOUBLE:      typeResId = R.string.type_double; break;
            case LONG:        typeResId = R.string.type_long; break;
            case COMBINATION: typeResId = R.string.type_combination; break;
        }
        holder.type.setText(SystemServices.getLocalizedString(typeResId));
        // The interval is stored in milliseconds and shown in seconds with one decimal: 1500
        // becomes " ( 1.5" followed by the localized second suffix and " )"; String.format uses
        // the default locale, so the decimal separator follows it.
        holder.interval.setText(" ( " + String.format("%.1f", (record.interval / 1000f)) + SystemServices.getLocalizedString(R.string.second) + " )");
        holder.action.setText(SystemServices.getLocalizedString(ActionTypes.ClipAction.getStringRes(record.action)));
        holder.keyboardIcon.setVisibility(record.isKeyboard ? View.VISIBLE : View.GONE);
        // The focus icon shows only when the keyboard flag is off, so with both flags set only the
        // keyboard icon appears.
        holder.focusIcon.setVisibility(record.isFocus && !record.isKeyboard ? View.VISIBLE : View.GONE);
        holder.blockIcon.setVisibility(record.isBlock ? View.VISIBLE : View.GONE);
        holder.hotkey.setText(record.toString());

        // Hidden for hotkeys that aren't repeating, after its text has been filled in above.
        holder.interval.setVisibility(record.isRepeating() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public final void onClick(View view) {
        final HotkeyRecord hotkeyRecord = (HotkeyRecord) view.getTag();
        // Deletion waits for the user's answer; the record goes to the dialog and comes back
        // through the builder in onConfirmed.
        HotkeyDialogs.confirmHotkeyDelete(getContext(), hotkeyRecord, this);
    }

    @Override
    public final void onConfirmed(DialogBuilder builder) {
        // The builder's tag must hold the HotkeyRecord being deleted; only the list row is removed
        // here.
        remove((HotkeyRecord) builder.tag);
    }

    final class ViewHolder {
        public TextView type;
        public TextView interval;
        public TextView action;
        public ImageView keyboardIcon;
        public ImageView focusIcon;
        public ImageView blockIcon;
        public TextView hotkey;

        public View deleteButton;
    }
}
