/*
 * A text-only row that is neither persisted nor selectable and uses the key_text key. Each
 * instance built by either constructor gets that same key. Binding lifts the summary's line limit
 * so long text wraps in full.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import jp.selmelor.R;

public class TextPreference extends ScaledPreference {
	
	public TextPreference(Context context) {
		super(context);
		setKey(context.getString(R.string.key_text));
		setPersistent(false);
		setSelectable(false);
	}
	
	public TextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setKey(context.getString(R.string.key_text));
		setPersistent(false);
		setSelectable(false);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		TextView summary = view.findViewById(android.R.id.summary);
		// Binding happens each time the row is shown, so the limit is lifted on every rebind as
		// well.
		summary.setMaxLines(Integer.MAX_VALUE);
	}
}
