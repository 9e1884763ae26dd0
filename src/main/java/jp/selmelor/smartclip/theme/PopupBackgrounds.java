/*
 * Supplies the popup background drawable for a light or dark theme mode. Each drawable is taken
 * once, when the class loads, from a Spinner built under the matching app style.
 */
package jp.selmelor.smartclip.theme;

import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.widget.Spinner;

import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.theme.ThemeSettings;

public final class PopupBackgrounds extends ThemeSettings {

    /**
     * Built during static initialization, so App.getAppContext() must already give a usable
     * context when this class is first touched.
     */
    protected static final Drawable lightBackground = new Spinner(new ContextThemeWrapper(App.getAppContext(), R.style.AppThemeLight)).getPopupBackground();
    protected static final Drawable darkBackground = new Spinner(new ContextThemeWrapper(App.getAppContext(), R.style.AppThemeDark)).getPopupBackground();

    public static Drawable getPopupBackground(ThemeMode mode) {

        switch (mode) {
            case DARK:
                return darkBackground;

            // Any mode other than DARK falls through to the light background.
            default:
            case LIGHT:
                return lightBackground;
        }
    }

}
