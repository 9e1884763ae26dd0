/*
 * Static helpers that read screen measurements from the default display and system resources: the
 * usable display size, the full physical size, and the status bar height in pixels.
 */
package jp.selmelor.display;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

import java.lang.reflect.Method;

import jp.selmelor.util.SystemServices;
import jp.selmelor.resource2.IdResolver;
import jp.selmelor.resource2.SystemResourceIds;
import jp.selmelor.log.ErrorLog;
import jp.selmelor.application.BaseApplication;

public final class DisplayUtils {
    /**
     * Returns the size that getSize reports, which can leave out system decoration, unlike
     * getRealDisplaySize.
     */
    public static Point getDisplaySize() {
        Point size = new Point();
        SystemServices.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    @SuppressLint("NewApi")
    public static Point getRealDisplaySize() {
        Display display = SystemServices.getWindowManager().getDefaultDisplay();
        Point size = new Point(0, 0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Before API 17 the raw size is only reachable through hidden methods
            try {
                Method rawWidthMethod = Display.class.getMethod("getRawWidth");
                Method rawHeightMethod = Display.class.getMethod("getRawHeight");
                // Any reflection failure is logged and the point stays at 0,0, so the caller gets
                // a zero size rather than an exception.
                size.set((Integer) rawWidthMethod.invoke(display), (Integer) rawHeightMethod.invoke(display));
            } catch (Exception e) {
                ErrorLog.logError(e);
            }
        } else {
            display.getRealSize(size);
        }

        return size;
    }

    public static int getStatusBarHeight() {
        // The status_bar_height dimen id is looked up in the system resources; an id of 0 or less
        // means it was not found, and the method then returns 0 instead of a height.
        int id = SystemResourceIds.getSystemResourceId(IdResolver.StatusBarDimen.status_bar_height.toString(), IdResolver.ResourceType.dimen);
        if (id > 0)
            return BaseApplication.getAppContext().getResources().getDimensionPixelSize(id);
        return 0;
    }
}
