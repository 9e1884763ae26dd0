package jp.selmelor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import jp.selmelor.R;
import jp.selmelor.util.SystemServices;

/**
 * Shows the app's licence text.
 */
public class LicenseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(android.R.id.text1)).setText(SystemServices.getLocalizedString(R.string.license_text));
    }
}
