/*
 * Dims the view with a translucent color and cuts a clear rectangle out of it so one area stands
 * out. An offscreen bitmap, sized in onSizeChanged, is rebuilt in each onDraw from the rect and
 * color set through setRect and setColor; nothing is drawn until both a bitmap and a rect exist.
 */
package jp.selmelor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 重点強調クラス
 */
public class EmphasisView extends View {

    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private final Paint clearPaint = new Paint();
    /**
     * The default mask is black with alpha 0xBB, about 73% opaque.
     */
    private int maskColor = Color.parseColor("#BB000000");

    private Rect highlightRect;

    public EmphasisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR mode makes the rect punch fully transparent pixels into the mask instead of
        // painting over it.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        if (w != oldW || h != oldH) {
            try {
                maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                maskCanvas = new Canvas(maskBitmap);
            } catch (Exception e) {
                // keep the previous mask if the bitmap can't be created
            }
        }
        super.onSizeChanged(w, h, oldW, oldH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskBitmap != null && maskCanvas != null && highlightRect != null) {
            maskBitmap.eraseColor(Color.TRANSPARENT);
            maskCanvas.drawColor(maskColor);
            // Erasing, filling and clearing run in this order so each frame starts from an empty
            // bitmap and only the rect stays transparent.
            maskCanvas.drawRect(highlightRect, clearPaint);
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
        super.onDraw(canvas);
    }

    /**
     * Neither setter invalidates the view, so a new rect or color shows only on the next redraw.
     */
    public void setRect(Rect highlightRect) {
        this.highlightRect = highlightRect;
    }

    public void setColor(int maskColor) {
        this.maskColor = maskColor;
    }
}
