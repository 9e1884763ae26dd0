/*
 * Lists the apps bound to lists in a plain ListView. Its adapter is built on create and built
 * again whenever a favorites sync broadcast arrives. Tapping a row opens the change dialog for
 * that app. The menu offers deleting bindings and help, and both the change and delete dialogs
 * receive the current adapter.
 */
package jp.selmelor.smartclip.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Map;

import jp.selmelor.base.activity.BaseActivity;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.adapter.FavoriteAppAdapter;
import jp.selmelor.smartclip.dialog.FavoriteDialogs;

/**
 * The apps bound to lists: a tap changes the list, the row's button deletes the binding.
 */
public class FavoriteActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private FavoriteAppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        loadFavorites();
    }

    private void loadFavorites() {
        // A new adapter is made and set on each load instead of refreshing the old one.
        adapter = new FavoriteAppAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void registerReceivers(Map<BroadcastReceiver, IntentFilter> protectedReceivers, Map<BroadcastReceiver, IntentFilter> privateReceivers) {
        super.registerReceivers(protectedReceivers, privateReceivers);
        // Placed in the private receiver map, this receiver reloads the rows whenever the
        // favorites sync action is broadcast.
        privateReceivers.put(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadFavorites();
            }
        }, new IntentFilter("jp.selmelor.smartclip.intent.action.SYNC_FAVORITE"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view has no header rows, so the clicked position is also the adapter position.
        FavoriteDialogs.changeFavorite(this, adapter.getItem(position), adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorites, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Menu items are matched by these ids, which the favorites menu resource has to use.
            case R.string.delete:
                FavoriteDialogs.confirmFavoritesDelete(this, adapter);
                return true;
            case R.string.help:
                FavoriteDialogs.showFavoriteHelp(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
