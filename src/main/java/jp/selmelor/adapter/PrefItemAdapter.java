package jp.selmelor.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import jp.selmelor.library.R;
import jp.selmelor.preference.pojo.NamedChoice;

public class PrefItemAdapter extends ArrayAdapter<NamedChoice> {

    public PrefItemAdapter(Context context, List<NamedChoice> items) {
        super(context, R.layout.simple_dslv_item, R.id.text, items);
    }
}
