package jp.selmelor.preference.pojo;

import android.support.annotation.Keep;

/**
 * A position in percent of the free screen space; adjust marks an orientation that takes the other
 * orientation's position. Stored as JSON.
 */
@Keep
public class Layout {
    /**
     * Percent values, so 50 is the middle; nothing here limits x or y to 0 to 100.
     */
    private int x;
    private int y;
    private boolean adjust;

    /**
     * The field names are the JSON keys, so renaming a field loses the values already stored under
     * it.
     */
    public Layout(int x, int y, boolean adjust) {
        this.x = x;
        this.y = y;
        this.adjust = adjust;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isAdjust() {
        return adjust;
    }
}
