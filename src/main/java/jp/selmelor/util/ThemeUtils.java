/*
 * Builds ContextThemeWrappers over the application context for the light or dark app theme, and
 * reads theme attributes through them.
 */
package jp.selmelor.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.ContextThemeWrapper;

import jp.selmelor.R;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.theme.ThemeSettings;

public final class ThemeUtils {

    @NonNull
    public static Context createThemedContext(final ThemeSettings.ThemeMode themeMode) {
        // Any other mode falls back to the light theme; a null mode throws a NullPointerException
        // in the enum switch.
        switch (themeMode) {
            case LIGHT:
                return new ContextThemeWrapper(BaseApplication.getAppContext(),
                        R.style.AppThemeLight);
            case DARK:
                return new ContextThemeWrapper(BaseApplication.getAppContext(),
                        R.style.AppThemeDark);
            default:
                return new ContextThemeWrapper(BaseApplication.getAppContext(),
                        R.style.AppThemeLight);
        }
    }

    public static Drawable getSelectableBackground(final ThemeSettings.ThemeMode themeMode) {
        int[] attributes = new int[]{android.R.attr.selectableItemBackground};
        TypedArray ta = ThemeUtils.createThemedContext(
                themeMode).obtainStyledAttributes(attributes);
        Drawable drawable = ta.getDrawable(0);
        // The TypedArray is recycled only after the drawable has been read; the drawable is null
        // if the theme does not define the attribute.
        ta.recycle();
        return drawable;
    }


}
