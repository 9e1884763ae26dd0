/*
 * Starts or stops CloudSync listening when the preference is built, to match the switch's checked
 * state at that moment.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.backup2.CloudSync;

public class SyncEnablePreference extends FirebaseAuthPreference {
	
	public SyncEnablePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(isChecked())
			CloudSync.startListening();
		else
			CloudSync.stopListening();
	}
}
