/*
 * Shows the hotkeys in a plain ListView whose adapter is recreated on every resume. Tapping a row
 * opens HotkeyActivity for that hotkey's id, and the add menu item opens the add dialog.
 */
package jp.selmelor.smartclip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import jp.selmelor.base.activity.BaseActivity;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.adapter.HotkeyAdapter;
import jp.selmelor.smartclip.dialog.HotkeyDialogs;

/**
 * The hotkeys: a tap edits one, the row's button deletes it, the menu adds one.
 */
public class HotkeyListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private HotkeyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        // No adapter is set here; onResume, which follows onCreate, sets it before any row can be
        // tapped.
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hotkeys added or edited in HotkeyActivity show on return.
        adapter = new HotkeyAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the hotkey's id goes into the intent; HotkeyActivity receives nothing else about
        // it.
        startActivity(new Intent(this, HotkeyActivity.class).putExtra("jp.selmelor.smartclip.intent.extra.hotkey.ID", adapter.getItem(position).id));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hotkeys, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.add) {
            HotkeyDialogs.showHotkeyAdd(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
