package jp.selmelor.smartclip.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;

import java.util.HashMap;

import jp.selmelor.preference.pojo.Layout;
import jp.selmelor.prefwidget.LayoutPreference;
import jp.selmelor.smartclip.clipboard.ToolbarOverlay;

public class ToolbarLayoutPreference extends LayoutPreference {

	public ToolbarLayoutPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void showDialog(Bundle state) {
		ToolbarOverlay.refresh();
		super.showDialog(state);
	}

	@Override
	public final void onLayoutChanged() {
		// The overlay is made focusable while the layout dialog is open and set back to
		// non-focusable on dismiss.
		ToolbarOverlay.setUntouchable(true);

		Configuration config = getContext().getResources().getConfiguration();
		boolean isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
		// Vertical seekbars apply in portrait unless the vertical box is ticked, or whenever the
		// horizontal box is ticked; otherwise horizontal seekbars apply.
		if ((isPortrait && (!verticalCheckBox.isChecked())) || horizontalCheckBox.isChecked()) {
			ToolbarOverlay.setPosition(verticalXSeekBar.getProgress(), verticalYSeekBar.getProgress());
		} else {
			ToolbarOverlay.setPosition(horizontalXSeekBar.getProgress(), horizontalYSeekBar.getProgress());
		}

		ToolbarOverlay.applyLayoutParams();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Focus is dropped first, then the overlay is refreshed, its buttons rebuilt and the
		// window updated so the saved layout takes effect.
		super.onDismiss(dialog);
		ToolbarOverlay.setUntouchable(false);
		ToolbarOverlay.refresh();
		ToolbarOverlay.rebuildButtons();
		ToolbarOverlay.update();
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public final HashMap<Integer, Layout> defaultLayouts() {
		// Keys are Configuration orientation constants; portrait and landscape share position 50,
		// 0 and differ only in the boolean flag.
		return new HashMap<Integer, Layout>() {{
			put(Configuration.ORIENTATION_PORTRAIT, new Layout(50, 0, false));
			put(Configuration.ORIENTATION_LANDSCAPE, new Layout(50, 0, true));
		}};
	}

}
