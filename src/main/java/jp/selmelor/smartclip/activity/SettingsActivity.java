package jp.selmelor.smartclip.activity;

import android.os.Bundle;
import android.view.MenuItem;

import java.util.List;

import jp.selmelor.base.activity.ActivityBase;
import jp.selmelor.smartclip.R;

/**
 * The settings hub: lists the settings screens and opens each.
 */
public class SettingsActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Some themes have no action bar, so Up is enabled only when there is one.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.headers, target);
    }

    /**
     * Only the app's own screens are shown here.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        // The dot is required, so a package that only shares the prefix is refused along with
        // every other package.
        return fragmentName.startsWith(getPackageName() + ".");
    }

    /**
     * Up leaves an open screen for the list, and the list for the main screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
