package jp.selmelor.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class DialogHelper$2 implements View.OnTouchListener {
    final DialogBuilder builder;

    public DialogHelper$2(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Records on each press whether another window overlapped the dialog; false lets normal
        // click handling continue.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            builder.touchFlag = (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0;
        }
        return false;
    }
}
