package jp.selmelor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.selmelor.theme.ThemeSettings;

/**
 * Adapter over a list the caller keeps; the filter keeps the items whose text contains the query,
 * ignoring case in the default locale, in a copy. An empty query shows the list itself again.
 */
public class LocaleFilterAdapter<T> extends BaseAdapter implements Filterable {

    protected final Context context;
    private final int resource;
    private final List<T> objects;
    private List<T> shown;
    private Filter filter;
    public String filterText;

    public LocaleFilterAdapter(Context context, int resource, List<T> objects) {
        this.context = context;
        this.resource = resource;
        this.objects = objects;
        this.shown = objects;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public T getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
        ((TextView) view).setText(getItem(position).toString());
        return view;
    }

    /**
     * Removes an item from the filtered copy; the caller removes it from its own list.
     */
    public void remove(T item) {
        if (shown != objects) shown.remove(item);
    }

    public void removeItems(List<T> items) {
        if (shown != objects) shown.removeAll(items);
    }

    /**
     * Marks each occurrence of the filter text, ignoring case.
     */
    public CharSequence formatText(String text, ThemeSettings.ThemeMode theme) {
        if (text == null || filterText == null || filterText.length() == 0) return text;
        SpannableString spannable = new SpannableString(text);
        for (int i = 0; i + filterText.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, filterText, 0, filterText.length())) {
                spannable.setSpan(new BackgroundColorSpan(theme == ThemeSettings.ThemeMode.DARK ? Color.GRAY : Color.YELLOW),
                        i, i + filterText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    if (constraint == null || constraint.length() == 0) {
                        results.values = objects;
                    } else {
                        String query = constraint.toString().toLowerCase(Locale.getDefault());
                        List<T> values = new ArrayList<>();
                        for (T item : new ArrayList<>(objects)) {
                            if (item.toString().toLowerCase(Locale.getDefault()).contains(query)) values.add(item);
                        }
                        results.values = values;
                    }
                    results.count = ((List<?>) results.values).size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    filterText = constraint == null ? null : constraint.toString();
                    shown = (List<T>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
