/*
 * Shows one PreferenceFragment, chosen by the subclass through getFragmentClass, as the whole
 * screen content; the action bar's up arrow follows isHomeEnabled and closes the screen when
 * pressed.
 */
package jp.selmelor.base.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

/**
 * Hosts one preference fragment.
 */
public abstract class SettingsActivityBase extends ActivityBase {

    public abstract Class<? extends PreferenceFragment> getFragmentClass();

    public abstract boolean isHomeEnabled();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(isHomeEnabled());
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, Fragment.instantiate(this, getFragmentClass().getName())).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
