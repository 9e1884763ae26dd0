/*
 * Builds the settings panel for the floating overlay and binds its controls to a new
 * OverlayLayoutSetting, always editing whichever layout getCurrentLayout returns. Handle drags
 * move or resize the window, radio buttons set its anchor gravity, and checkboxes toggle full
 * width and height. Each edit writes to the layout and then calls OverlayWindow.updateOverlay so
 * the window redraws from it. refresh copies the layout back into the controls, and Save and
 * Cancel clicks go to the caller's listener.
 */
package jp.selmelor.smartclip.overlay;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.util.HashMap;

import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.clipboard.OverlayWindow;
import jp.selmelor.smartclip.preference.setting.OverlayLayoutSetting;
import jp.selmelor.smartclip.preference.pojo.Layout;
import jp.selmelor.smartclip.util.FooterMetrics;
import jp.selmelor.util.DensityUtils;
import jp.selmelor.util.ThemeUtils;

public final class OverlaySettingsPanel implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	final View root;
	
	private final ImageView dragHandle, sizeHandle;
	private final Button saveButton, cancelButton, resetButton;
	private final CheckBox widthCheckBox, heightCheckBox;
	private final RadioButton leftRadio, rightRadio, topRadio, bottomRadio;

	final OverlayLayoutSetting layouts;
	
	public OverlaySettingsPanel(ThemeSettings.ThemeMode theme, View.OnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(ThemeUtils.createThemedContext(theme));
		// The FrameLayout only lets the inflater resolve the root's layout params; attachToRoot is
		// false, so root is returned without a parent.
		root = inflater.inflate(R.layout.overlay_settings, new FrameLayout(App.getAppContext()), false);
		
		dragHandle = root.findViewById(R.id.drag);
		sizeHandle = root.findViewById(R.id.size);
		saveButton = root.findViewById(R.id.save);
		cancelButton = root.findViewById(R.id.cancel);
		resetButton = root.findViewById(R.id.reset);
		
		widthCheckBox = root.findViewById(R.id.width);
		heightCheckBox = root.findViewById(R.id.height);
		
		leftRadio = root.findViewById(R.id.left);
		rightRadio = root.findViewById(R.id.right);
		topRadio = root.findViewById(R.id.top);
		bottomRadio = root.findViewById(R.id.bottom);
		
		layouts = new OverlayLayoutSetting();
        ((Layout) ((HashMap) layouts.getLayouts()).get(Configuration.ORIENTATION_PORTRAIT)).setFullScreen(false);
        ((Layout) ((HashMap) layouts.getLayouts()).get(Configuration.ORIENTATION_LANDSCAPE)).setFullScreen(false);
		
		saveButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
		// Reset is handled here, while Save and Cancel are left to the outer listener.
		resetButton.setOnClickListener(this);
		
		widthCheckBox.setOnCheckedChangeListener(this);
		heightCheckBox.setOnCheckedChangeListener(this);
		
		leftRadio.setOnClickListener(this);
		rightRadio.setOnClickListener(this);
		topRadio.setOnClickListener(this);
		bottomRadio.setOnClickListener(this);
		
		// On down it records the raw touch point and the layout's X/Y, and each move is measured
		// from that start rather than from the previous move. Example: down at rawX 500 with X 40,
		// then a move to 530 gives deltaX -30, so a left-anchored window gets X 70 and a
		// right-anchored one gets X 10.
		dragHandle.setOnTouchListener(new View.OnTouchListener() {
			private float touchStartX;
			private float touchStartY;
			private int startX;
			private int startY;

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchStartX = e.getRawX();
						touchStartY = e.getRawY();
						startX = layouts.getCurrentLayout().getX();
						startY = layouts.getCurrentLayout().getY();
						return true;
					case MotionEvent.ACTION_MOVE:
						int deltaX = (int) (touchStartX - e.getRawX());
						int deltaY = (int) (touchStartY - e.getRawY());
						// X/Y are offsets from the anchored edge, so the direction depends on the gravity
						layouts.getCurrentLayout().setX(startX + (layouts.getCurrentLayout().isLeft() ? -deltaX : deltaX));
						layouts.getCurrentLayout().setY(startY + (layouts.getCurrentLayout().isTop() ? -deltaY : deltaY));
						OverlayWindow.updateOverlay();
						return true;
				}
				// Every other action, including up, is also consumed.
				return true;
			}
		});
		// Uses the same start-relative scheme for size, so the window grows as the finger moves
		// right or down. Example: startWidth 600 and a move 30 px right gives deltaX -30 and a
		// width request of 630, passed along with the footer-width minimum.
		sizeHandle.setOnTouchListener(new View.OnTouchListener() {
			private int minWidth = FooterMetrics.getFooterWidth();
			private int minHeight = DensityUtils.dpToPx(200);
			private int startWidth;
			private int startHeight;
			private float touchStartX;
			private float touchStartY;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchStartX = e.getRawX();
						touchStartY = e.getRawY();
						startWidth = layouts.getCurrentLayout().getWidth();
						startHeight = layouts.getCurrentLayout().getHeight();
						return true;
					case MotionEvent.ACTION_MOVE:
						int deltaX = (int) (touchStartX - e.getRawX());
						int deltaY = (int) (touchStartY - e.getRawY());
						layouts.getCurrentLayout().setWidth(startWidth - deltaX, minWidth);
						layouts.getCurrentLayout().setHeight(startHeight - deltaY, minHeight);
						OverlayWindow.updateOverlay();
						return true;
				}
				return true;
			}
		});
		
		refresh();
	}
	
	@SuppressLint("RtlHardcoded")
	public void refresh() {
		if (layouts.getCurrentLayout().isLeft()) {
			leftRadio.setChecked(true);
		} else {
			rightRadio.setChecked(true);
		}
		if (layouts.getCurrentLayout().isTop()) {
			topRadio.setChecked(true);
		} else {
			bottomRadio.setChecked(true);
		}
		widthCheckBox.setChecked(layouts.getCurrentLayout().isFullWidth());
		heightCheckBox.setChecked(layouts.getCurrentLayout().isFullHeight());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
			case R.id.right:
			case R.id.top:
			case R.id.bottom:
				// Gravity is rebuilt from both radio pairs, so clicking Top while Right is checked
				// gives Gravity.TOP | Gravity.RIGHT.
				int vertical = topRadio.isChecked() ? Gravity.TOP : Gravity.BOTTOM;
				int horizontal = leftRadio.isChecked() ? Gravity.LEFT : Gravity.RIGHT;
				layouts.getCurrentLayout().setGravity(vertical | horizontal);
				OverlayWindow.updateOverlay();
				break;
			case R.id.reset:
				layouts.getCurrentLayout().reset();
				// The controls are resynced after the reset so they match the restored layout
				// before the redraw.
				refresh();
				OverlayWindow.updateOverlay();
				break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.width:
				layouts.getCurrentLayout().setFullWidth(isChecked);
				break;
			case R.id.height:
				layouts.getCurrentLayout().setFullHeight(isChecked);
				break;
		}
		OverlayWindow.updateOverlay();
	}
	
}
