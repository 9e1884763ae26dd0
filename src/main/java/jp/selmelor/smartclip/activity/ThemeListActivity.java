/*
 * Shows the themes in a ViewPager, with the pages and their data supplied by ThemePagerAdapter.
 * The add menu item opens a dialog for the target of the page on screen. The adapter is refreshed
 * in onResume, so changes made elsewhere appear on return.
 */
package jp.selmelor.smartclip.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import jp.selmelor.base.activity.BaseActivity;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.adapter.ThemePagerAdapter;
import jp.selmelor.smartclip.dialog.ThemeDialogs;

/**
 * The themes of the main screen and of the overlay, one page each.
 */
public class ThemeListActivity extends BaseActivity {

    /**
     * Made in onCreate, so onResume and the menu can rely on it.
     */
    private ThemePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        ViewPager pager = findViewById(R.id.pager);
        adapter = new ThemePagerAdapter(this, pager);
        pager.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Themes made or edited in ThemeActivity show on return.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.themes, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.add) {
            // The target comes from the page showing now, so a theme added from the overlay page
            // goes to the overlay.
            ThemeDialogs.showAddThemeDialog(this, adapter.getCurrentTarget());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
