package jp.selmelor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import jp.selmelor.util.ReflectionUtils;

/**
 * Spinner whose drop-down can be made non-modal and given a list selector; subclasses may refuse
 * a click and get a hook run on every click.
 */
public class AppCompatSpinner extends Spinner {

    public AppCompatSpinner(Context context) {
        super(context);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The drop-down popup, or null in dialog mode or when it cannot be read.
     */
    private ListPopupWindow getPopup() {
        try {
            // mPopup is a private framework field read by reflection. In dialog mode it holds
            // another popup type, so instanceof yields null.
            Object popup = ReflectionUtils.getFieldValue(this, "mPopup");
            return popup instanceof ListPopupWindow ? (ListPopupWindow) popup : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void setModal(boolean modal) {
        ListPopupWindow popup = getPopup();
        // Without a readable popup this does nothing.
        if (popup != null) popup.setModal(modal);
    }

    public void setListSelector(Drawable selector) {
        ListPopupWindow popup = getPopup();
        if (popup != null) popup.setListSelector(selector);
    }

    @Override
    public boolean performClick() {
        // The hook runs before the refusal check, so it fires even on a refused click.
        scheduleRun();
        // A refusal short-circuits super.performClick, so the drop-down stays closed and false is
        // returned.
        return performAccessibilityClick() && super.performClick();
    }

    /**
     * False keeps the drop-down closed.
     */
    public boolean performAccessibilityClick() {
        return true;
    }

    public void scheduleRun() {
    }
}
