/*
 * Sets up the application for the shared base library: it supplies the database module, the
 * preference screens read at start-up, the strings kept out of translation, a display name, an app
 * key and an ad app id.
 */
package jp.selmelor.smartclip.app;

import jp.selmelor.application.ContentApplication;
import jp.selmelor.base.db.DbConfig;
import jp.selmelor.reflect.LibraryStringIdsFactory;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.database.DatabaseModule;

public class App extends ContentApplication {

    /**
     * Assumes the running application object is this class; the cast fails otherwise.
     */
    public static App getInstance() {
        return (App) getBaseApplication();
    }

    @Override
    protected DbConfig createSettings() {
        return new DatabaseModule();
    }

    /**
     * The first seven screens hold the defaults applied at start-up.
     */
    @Override
    protected int[] getPreferenceResIds() {
        return new int[]{R.xml.activities, R.xml.overlays, R.xml.toolbars, R.xml.appearance,
                R.xml.messages, R.xml.notifications, R.xml.general};
    }

    /**
     * The library strings, which are not translated.
     */
    @Override
    protected Object getExcludeSource() {
        return LibraryStringIdsFactory.createInstance();
    }

    @Override
    public String getDisplayName() {
        return getString(R.string.app_name);
    }

    @Override
    protected Object[] getItems() {
        // The one item handed to the base class is the app key.
        return new Object[]{getAppKey()};
    }

    @Override
    public String getAppKey() {
        // Takes the third dot-separated part of the package name: "a.b.c.d" gives "c". A name with
        // fewer than three parts throws ArrayIndexOutOfBoundsException.
        return getPackageName().split("\\.")[2];
    }

    @Override
    protected String getAdAppId() {
        return getString(R.string.admob_app_id);
    }
}
