/*
 * Provides a view that hides the overlay on any touch event or on the Back key, then passes the
 * event on to the default View handling.
 */
package jp.selmelor.smartclip.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import jp.selmelor.smartclip.clipboard.OverlayWindow;

public final class OverlayTouchView extends View {

    // Own handler, available even while the view is not attached to a window.
    private final Handler handler = new Handler();

    public OverlayTouchView(Context context) {
        super(context);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            OverlayWindow.hideOverlay();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This runs for every touch action, so one gesture can call hideOverlay several times.
        OverlayWindow.hideOverlay();
        return super.onTouchEvent(event);
    }
}
