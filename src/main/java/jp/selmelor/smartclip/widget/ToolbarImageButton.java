package jp.selmelor.smartclip.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.display.DisplayUtils;
import jp.selmelor.preference.toolbar.ToolbarLayoutSetting;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.clipboard.ToolbarOverlay;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.widget.ToastHelper;

/**
 * A long press starts a drag of the toolbar when the drag preference is on. The position is stored
 * on release.
 */
public class ToolbarImageButton extends ImageButton implements GestureDetector.OnGestureListener, View.OnTouchListener {

    private final GestureDetector gestureDetector;

    /**
     * Holds the status bar height on API 26 and above, otherwise 0. It is subtracted from every Y
     * position.
     */
    private final int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? DisplayUtils.getStatusBarHeight() : 0;

    private ToolbarLayoutSetting dragState;

    private float touchOffsetX = 0.f;
    private Point screenSize;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public ToolbarImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureDetector = new GestureDetector(context, this);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a long press can start a drag in the middle of
        // this same touch.
        gestureDetector.onTouchEvent(event);

        if (dragState != null) {
            int layoutX, layoutY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Position is a percent of the free travel. With rawX 540, offset 40, screen
                    // 1080 and parent 280: 500/800*100 = 62. With rawY 1000, bar 60, height 100,
                    // screen 2000: 890/1840*100 = 48.
                    layoutX = (int) ((event.getRawX() - touchOffsetX) / (float) (screenSize.x - ((ViewGroup) getParent()).getWidth()) * 100);
                    layoutY = (int) ((event.getRawY() - statusBarHeight - getHeight()/2) / (float) (screenSize.y - statusBarHeight - getHeight()) * 100);
                    ToolbarOverlay.setPosition(layoutX, layoutY);
                    ToolbarOverlay.applyLayoutParams();
                    break;

                case MotionEvent.ACTION_UP:
                default:
                    // The drop is saved only if the orientation matches the one at long press,
                    // because screenSize was taken in that orientation.
                    if (orientation == BaseApplication.getAppContext().getResources().getConfiguration().orientation) {
                        layoutX = (int) ((event.getRawX() - touchOffsetX) / (float) (screenSize.x - ((ViewGroup) getParent()).getWidth()) * 100);
                        layoutY = (int) ((event.getRawY() - statusBarHeight - getHeight()/2) / (float) (screenSize.y - statusBarHeight - getHeight()) * 100);

                        // Negative values are clamped to 0. Values above 100 are kept as computed.
                        dragState.getActiveLayout().setX(layoutX < 0 ? 0 : layoutX);
                        dragState.getActiveLayout().setY(layoutY < 0 ? 0 : layoutY);
                        dragState.save();

                        if (AppPreferences.getPrefBoolean(R.string.key_toolbar_drag_notification, false))
                            ToastHelper.showOverlay(ToastHelper.setWindowFlags(ToastHelper.makeToast(R.string.toast_toolbar_drag_stop, false), 0));
                    } else if (AppPreferences.getPrefBoolean(R.string.key_toolbar_drag_notification, false))
                        ToastHelper.showOverlay(ToastHelper.setWindowFlags(ToastHelper.makeToast(R.string.toast_toolbar_drag_cancel, false), 0));

                    // Clearing dragState ends the drag. Later events go to the normal ImageButton
                    // handling.
                    dragState = null;

                    ToolbarOverlay.setUntouchable(false);
                    ToolbarOverlay.update();

                    setVisibility(INVISIBLE);
                    setVisibility(VISIBLE);
                    break;
            }

            // Every event during a drag is consumed, so no click fires on release.
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onShowPress(MotionEvent e) { }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (AppPreferences.getPrefBoolean(R.string.key_toolbar_drag_enable, false)) {
            // Distance from the finger to the toolbar's left edge, so the grab point stays under
            // the finger. Y has no such offset and centers on half the button height.
            touchOffsetX = e.getRawX() - ToolbarOverlay.layoutParams.x;
            screenSize = DisplayUtils.getDisplaySize();

            dragState = new ToolbarLayoutSetting();
            orientation = BaseApplication.getAppContext().getResources().getConfiguration().orientation;

            // Focus is held for the drag and given up again on release.
            ToolbarOverlay.setUntouchable(true);

            if (AppPreferences.getPrefBoolean(R.string.key_toolbar_drag_notification, false))
                ToastHelper.showOverlay(ToastHelper.setWindowFlags(ToastHelper.makeToast(R.string.toast_toolbar_drag_start, false), 0));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
