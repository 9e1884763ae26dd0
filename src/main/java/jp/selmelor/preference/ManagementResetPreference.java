/*
 * A tap hands off to BackupRestore's reset dialog; the context is cast to ActivityBase, so the
 * host must be one.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.zip.BackupRestore;
import jp.selmelor.base.activity.ActivityBase;

public class ManagementResetPreference extends ScaledPreference {
	
	public ManagementResetPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onClick() {
		BackupRestore.showResetDialog((ActivityBase) getContext());
	}
}
