package jp.selmelor.preference.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.StringRes;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import jp.selmelor.R;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.view.EmphasisView;
import jp.selmelor.widget.ToastHelper;

/**
 * A switch bound to an enable preference; it shows a one-time hint the first time it is attached.
 */
public abstract class EmphasisSwitch extends SwitchCompat implements Runnable {

    public EmphasisSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected @StringRes int getEnableKey() {
        return R.string.key_enable;
    }

    protected void setEnable(boolean enabled) {
        AppPreferences.setPrefBoolean(getEnableKey(), enabled);
    }

    @Override
    public void setChecked(boolean checked) {
        // Persisting happens in setEnable; internal state changes use super.setChecked to avoid
        // writing back.
        super.setChecked(checked);

        // Persist only once attached to a parent
        if (getParent() == null)
            return;
        // setChecked calls made before attachment, such as inflation or restore, are not written
        // to preferences.
        setEnable(checked);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The shown state is on only if the preference is on and the feature is supported; the
        // preference itself is left unchanged.
        super.setChecked(AppPreferences.getPrefBoolean(getEnableKey(), false) && isSupported());

        // Hint when not yet enabled
        // If its already set, Toast message should not run twice
        if (AppPreferences.getPrefBoolean(R.string.key_firstrun, false))
            return;

        // Marked before the check so the hint appears at most once per install, even if it fails
        // to show.
        AppPreferences.setPrefBoolean(R.string.key_firstrun, true);

        if (!isSupported() || !AppPreferences.getPrefBoolean(getEnableKey(), false))
            showHint();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getParent() != null)
            setPadding(0, 0, ((ViewGroup)getParent()).getChildCount() == 1 ? 30 : 0, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Re-align a shown hint with the new layout
        if (toast == null)
            return;

        alignToastToSwitch();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            // Re-reads the preference whenever the switch becomes visible, so changes made
            // elsewhere appear.
            run();
        } else if (toast != null) {
            toast.cancel();
            // Cleared so onLayout stops re-aligning a hint that has been cancelled.
            toast = null;
        }
    }

    public final void showHint() {
        toast = new Toast(getContext());
        WindowManager.LayoutParams params = ToastHelper.getWindowParams(toast);
        // If the toast's window parameters cannot be obtained, no hint is shown, but the toast
        // field stays set.
        if (params == null) return;
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        LayoutInflater inflater = LayoutInflater.from(BaseApplication.getAppContext());
        View toastView = inflater.inflate(R.layout.emphasis_text_switch,
                new FrameLayout(getContext()), false);

        toast.setView(toastView);
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.show();

        alignToastToSwitch();
    }

    private void alignToastToSwitch() {
        try {
            EmphasisView toastMask = (EmphasisView) toast.getView().findViewById(android.R.id.background);
            View toastContent = toast.getView().findViewById(android.R.id.content);
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            rect.left += getPaddingLeft();
            rect.top += getPaddingTop();
            rect.right -= getPaddingRight();
            rect.bottom -= getPaddingBottom();
            toastMask.setRect(rect);
            toastMask.invalidate();
            // Equals rect.bottom plus rect.top. For example, top 100 and bottom 160 give 260.
            toastContent.getLayoutParams().height = rect.bottom * 2 - (rect.bottom - rect.top);
            // The content width runs to the switch's left edge, after padding.
            toastContent.getLayoutParams().width = rect.left;
        } catch (Exception e) {
            // Toast not successfully loaded.
        }
    }

    @Override
    public void run() {
        // Also the Runnable body; it syncs the shown state without persisting it.
        super.setChecked(AppPreferences.getPrefBoolean(getEnableKey(), false) && isSupported());
    }

    protected abstract boolean isSupported();

    /**
     * The hint this switch shows; a new showHint replaces the reference.
     */
    protected Toast toast;

}
