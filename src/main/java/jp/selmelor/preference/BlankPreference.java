/*
 * Disabled, non-persistent spacer row that uses the base_pref_blank layout and is keyed by the
 * key_blank string resource. Both constructors apply the same four settings, so the row behaves
 * the same whether it is created in code or inflated from XML.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import jp.selmelor.R;


public class BlankPreference extends Preference {

    public BlankPreference(Context context) {
        super(context);
        setKey(context.getString(R.string.key_blank));
        // Because the row is not persisted, many blank rows can share one key without writing any
        // value.
        setPersistent(false);
        setLayoutResource(R.layout.base_pref_blank);
        setEnabled(false);
    }

    public BlankPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKey(context.getString(R.string.key_blank));
        setPersistent(false);
        setLayoutResource(R.layout.base_pref_blank);
        setEnabled(false);
    }

}
