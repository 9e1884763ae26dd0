/*
 * Holds an overlay window's size, offset, gravity and full-size flags, with defaults set by
 * orientation and the tablet resource flag. Setters clamp sizes to the display, while getters turn
 * the full-size flags into MATCH_PARENT and widen the width to the footer. @Keep preserves the
 * fields for the Gson type used by OverlayLayoutSetting.
 */
package jp.selmelor.smartclip.preference.pojo;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.support.annotation.Keep;
import android.view.Gravity;
import android.view.ViewGroup;

import jp.selmelor.display.DisplayUtils;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.util.FooterMetrics;
import jp.selmelor.util.DensityUtils;

@Keep
public class Layout {
	private int width;
	private int height;
	private int x;
	private int y;
	private int gravity;
	private boolean isFullWidth;
	private boolean isFullHeight;
	/**
	 * reset never touches this flag, so it keeps its value across resets; it starts false.
	 */
	private boolean isFullScreen;

	public Layout(boolean isPortrait) {
		reset(isPortrait);
	}

	public void reset() {
		Configuration config = App.getAppContext().getResources().getConfiguration();
		boolean isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
		reset(isPortrait);
	}

	@SuppressLint("RtlHardcoded")
	public void reset(boolean isPortrait) {
		width = DensityUtils.dpToPx(300);
		if (isPortrait)
			height = App.getAppContext().getResources().getBoolean(R.bool.tablet) ? DensityUtils.dpToPx(300) : DensityUtils.dpToPx(250);
		else
			height = App.getAppContext().getResources().getBoolean(R.bool.tablet) ? DensityUtils.dpToPx(300) : DensityUtils.dpToPx(200);
		x = App.getAppContext().getResources().getBoolean(R.bool.tablet) ? DensityUtils.dpToPx(20) : 0;
		y = App.getAppContext().getResources().getBoolean(R.bool.tablet) ? DensityUtils.dpToPx(20) : 0;
		gravity = Gravity.RIGHT | Gravity.BOTTOM;
		isFullWidth = !App.getAppContext().getResources().getBoolean(R.bool.tablet);
		isFullHeight = false;
	}

	public int getX() {
		return x;
	}
	public void setX(int x) {
		// Negative x is stored as 0 here, whereas y is clamped only when read.
		this.x = x < 0 ? 0 : x;
	}

	public int getY() {
		if (y < 0) y = 0;
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		final int footerWidth = FooterMetrics.getFooterWidth();
		// Either full flag wins; otherwise the width is raised to the footer width, so a 600 px
		// width with a 900 px footer returns 900.
		if (isFullScreen || isFullWidth) {
			return ViewGroup.LayoutParams.MATCH_PARENT;

		} else if (footerWidth > width) {
			return footerWidth;

		} else {
			return width;
		}
	}
	public void setWidth(int width, int min) {
		// The lower bound is checked first, so a min above the display width wins. With min 200 on
		// a 1080 px display, 100 becomes 200 and 1500 becomes 1080.
		if (width < min)
			width = min;
		else if(width > DisplayUtils.getDisplaySize().x)
			width = DisplayUtils.getDisplaySize().x;
		this.width = width;
	}

	public int getHeight() {
		if (isFullScreen || isFullHeight)
			return ViewGroup.LayoutParams.MATCH_PARENT;
		else
			return height;
	}
	public void setHeight(int height, int min) {
		// Capped at the display height minus the status bar: 1920 − 72 gives 1848 px.
		if (height < min)
			height = min;
		else if (height > DisplayUtils.getDisplaySize().y - DisplayUtils.getStatusBarHeight())
			height = DisplayUtils.getDisplaySize().y - DisplayUtils.getStatusBarHeight();
		this.height = height;
	}

	public int getGravity() {
		return gravity;
	}
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public boolean isFullWidth() {
		return isFullWidth;
	}
	public void setFullWidth(boolean isFullWidth) {
		this.isFullWidth = isFullWidth;
	}

	public boolean isFullHeight() {
		return isFullHeight;
	}
	public void setFullHeight(boolean isFullHeight) {
		this.isFullHeight = isFullHeight;
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}
	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	@SuppressLint("RtlHardcoded")
	public boolean isLeft() {
		// Gravity.LEFT is two bits and RIGHT shares only one, so RIGHT tests false; the default
		// bottom-right gravity is neither left nor top.
		return (gravity & Gravity.LEFT) == Gravity.LEFT;
	}

	@SuppressLint("RtlHardcoded")
	public boolean isTop() {
		return (gravity & Gravity.TOP) == Gravity.TOP;
	}

}
