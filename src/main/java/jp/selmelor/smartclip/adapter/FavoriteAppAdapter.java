/*
 * Lists saved favorite app records, each row showing the app's icon and label, the clip list it
 * belongs to and its class name, plus a delete button. All records are loaded from the database
 * once, at construction. getView turns each record's package and class into an icon and label
 * through the PackageManager. The delete button's click handler removes the record from the
 * database and, when that succeeds, from the adapter.
 */
package jp.selmelor.smartclip.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selmelor.db.DbQuery;
import jp.selmelor.feedback.ToastFeedback;
import jp.selmelor.util.SystemServices;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.database2.FavoriteRecord;
import jp.selmelor.smartclip.database3.FavoriteRepository;

public final class FavoriteAppAdapter extends ArrayAdapter<FavoriteRecord> implements View.OnClickListener {

    /**
     * Taken from the construction context and used for every icon and label lookup in getView.
     */
    private final PackageManager packageManager;
    /**
     * Reassigned on each getView call to the holder of the row being bound, so it carries nothing
     * between calls.
     */
    private ViewHolder holder;

    public FavoriteAppAdapter(Context context) {
        // Rows are a snapshot of the favorite records queried at construction; resource id 0 is
        // passed because getView inflates its own layout.
        super(context, 0, DbQuery.queryAll(FavoriteRecord.class));
        packageManager = context.getPackageManager();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view without a holder tag is inflated afresh, so the else branch only runs on
        // views this method has tagged.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_item_favorite, parent, false);
            holder = new ViewHolder();

            holder.icon = convertView.findViewById(R.id.icon);
            holder.label = convertView.findViewById(R.id.label);
            holder.listName = convertView.findViewById(R.id.list);
            holder.className = convertView.findViewById(R.id.name);
            holder.deleteButton = convertView.findViewById(R.id.delete);
            // The same listener, this adapter, serves every row; which record to delete travels in
            // the button's tag.
            holder.deleteButton.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FavoriteRecord record = getItem(position);
        // Set on every bind, because a recycled button would otherwise still carry the record of
        // the row it showed before.
        holder.deleteButton.setTag(record);

        // Shows the name of the clip list whose id the favorite stores.
        holder.listName.setText(TabManager.findListById(record.list.id).name);
        holder.className.setText(record.className);

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(record.packageName, record.className));
        ResolveInfo info = null;
        try {
            // The exact activity is tried first; any exception here is swallowed and handled like
            // no match, which leads to the application-level fallback.
            info = packageManager.resolveActivity(intent, PackageManager.GET_META_DATA);
        } catch (Exception ignored) {}
        if (info == null) {
            try {
                // Fallback when the activity can't be resolved: the package's own icon and label;
                // if the package isn't installed, a help icon and the localized unknown label are
                // shown instead.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(record.packageName, PackageManager.GET_META_DATA);
                holder.icon.setImageDrawable(applicationInfo.loadIcon(packageManager));
                holder.label.setText(applicationInfo.loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                holder.icon.setImageResource(R.drawable.ic_help_outline);
                holder.label.setText(SystemServices.getLocalizedString(R.string.unknown));
            }
        } else {
            holder.icon.setImageDrawable(info.loadIcon(packageManager));
            holder.label.setText(info.loadLabel(packageManager));
        }

        return convertView;
    }

    @Override
    public final void onClick(View view) {
        FavoriteRecord favoriteRecord = (FavoriteRecord) view.getTag();
        // deleteFavorite returns a deleted-row count, so any non-zero value is reported as
        // success; the row leaves the list only when showDeleteResult returns true.
        if (ToastFeedback.showDeleteResult(FavoriteRepository.deleteFavorite(favoriteRecord) != 0)) {
            remove(favoriteRecord);
        }
    }

    final class ViewHolder {
        public ImageView icon;
        public TextView label;
        public TextView listName;
        public TextView className;

        public View deleteButton;
    }
}
