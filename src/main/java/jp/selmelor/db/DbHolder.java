package jp.selmelor.db;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import jp.selmelor.application.BaseApplication;

public final class DbHolder {

    /**
     * Counts acquireHelper calls not yet released; OpenHelperManager keeps its own count too. The
     * methods that change it are synchronized, so threads do not lose an update.
     */
    private static int refCount;
    private static DatabaseHelper helper;

    public static synchronized DatabaseHelper getHelper() {
        return helper;
    }

    public static synchronized void acquireHelper() {
        helper = OpenHelperManager
                .getHelper(BaseApplication.getAppContext(), DatabaseHelper.class);
        refCount++;
    }

    /**
     * Extra releases beyond the count are ignored, so the counter never goes negative.
     */
    public static synchronized void releaseHelper() {
        if (refCount > 0) {
            OpenHelperManager.releaseHelper();
            refCount--;
        }
    }

    /**
     * Releasing every reference closes the helper; it is then reacquired the same number of times,
     * so refCount stays valid. With zero references nothing happens.
     */
    public static synchronized void resetHelper() {
        for (int i = 0; i < refCount; i++) {
            OpenHelperManager.releaseHelper();
        }
        for (int i = 0; i < refCount; i++) {
            helper = OpenHelperManager.getHelper(BaseApplication.getAppContext(),
                    DatabaseHelper.class);
        }
    }

    public static boolean hasReferences() {
        return refCount > 0;
    }


}
