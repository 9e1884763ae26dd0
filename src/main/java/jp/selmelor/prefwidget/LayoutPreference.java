package jp.selmelor.prefwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.system.SettingsLauncher;
import jp.selmelor.preference.LocalizedDialogPreference;
import jp.selmelor.preference.pojo.Layout;
import jp.selmelor.util.SystemServices;

/**
 * Dialog for two layouts keyed by Configuration orientation, the vertical (portrait) and horizontal
 * (landscape) ones. Each holds an x and a y percentage and an adjust flag, and the pair is stored as
 * a JSON map.
 */
public abstract class LayoutPreference extends LocalizedDialogPreference implements
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	protected CheckBox verticalCheckBox;
	protected CheckBox horizontalCheckBox;
	protected SeekBar verticalXSeekBar;
	protected SeekBar verticalYSeekBar;
	protected SeekBar horizontalXSeekBar;
	protected SeekBar horizontalYSeekBar;
	protected TextView verticalXText;
	protected TextView verticalYText;
	protected TextView horizontalXText;
	protected TextView horizontalYText;

	/**
	 * Lets the subclass redraw its preview when the configuration-changed local broadcast arrives
	 * while the dialog is open.
	 */
	private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			onLayoutChanged();
		}
	};

	public LayoutPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setDialogLayoutResource(R.layout.base_pref_layout);
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onClick() {
		// The cast requires an Activity context. The dialog opens only when the overlay permission
		// check returns true.
		if (SettingsLauncher.checkOverlayPermission((Activity) getContext(), R.id.request_manage_overlay_permission)) {
			super.onClick();
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		verticalCheckBox = (CheckBox) view.findViewById(R.id.baseCheckBoxVertical);
		horizontalCheckBox = (CheckBox) view.findViewById(R.id.baseCheckBoxHorizontal);
		verticalXSeekBar = (SeekBar) view.findViewById(R.id.baseSeekBarVerticalX);
		verticalYSeekBar = (SeekBar) view.findViewById(R.id.baseSeekBarVerticalY);
		horizontalXSeekBar = (SeekBar) view.findViewById(R.id.baseSeekBarHorizontalX);
		horizontalYSeekBar = (SeekBar) view.findViewById(R.id.baseSeekBarHorizontalY);
		verticalXText = (TextView) view.findViewById(R.id.baseTextViewVerticalX);
		verticalYText = (TextView) view.findViewById(R.id.baseTextViewVerticalY);
		horizontalXText = (TextView) view.findViewById(R.id.baseTextViewHorizontalX);
		horizontalYText = (TextView) view.findViewById(R.id.baseTextViewHorizontalY);

		verticalCheckBox.setOnCheckedChangeListener(this);
		horizontalCheckBox.setOnCheckedChangeListener(this);
		verticalXSeekBar.setOnSeekBarChangeListener(this);
		verticalYSeekBar.setOnSeekBarChangeListener(this);
		horizontalXSeekBar.setOnSeekBarChangeListener(this);
		horizontalYSeekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		builder.setNeutralButton(SystemServices.getLocalizedString(R.string.Default), this);
	}

	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);

		// Registered here and unregistered in onDismiss, so the receiver is live only while the
		// dialog is shown.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver,
				new IntentFilter("jp.selmelor.intent.action.ACTIVITY_CONFIGURATION_CHANGED"));

		Map<Integer, Layout> layouts;
		if (getPersistedString(null) == null) {
			layouts = defaultLayouts();
		} else {
			layouts = new Gson().fromJson(getPersistedString(null),
					new TypeToken<HashMap<Integer, Layout>>() {}.getType());
		}

		// Both orientation keys must be in either map, otherwise get returns null here.
		verticalCheckBox.setChecked(layouts.get(Configuration.ORIENTATION_PORTRAIT).isAdjust());
		horizontalCheckBox.setChecked(layouts.get(Configuration.ORIENTATION_LANDSCAPE).isAdjust());
		verticalXSeekBar.setProgress(layouts.get(Configuration.ORIENTATION_PORTRAIT).getX());
		verticalYSeekBar.setProgress(layouts.get(Configuration.ORIENTATION_PORTRAIT).getY());
		horizontalXSeekBar.setProgress(layouts.get(Configuration.ORIENTATION_LANDSCAPE).getX());
		horizontalYSeekBar.setProgress(layouts.get(Configuration.ORIENTATION_LANDSCAPE).getY());
		updateTexts();
		// Gives the subclass the loaded state right away, before any user change.
		onLayoutChanged();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);

		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				persistString(new Gson().toJson(new HashMap<Integer, Layout>() {{
					put(Configuration.ORIENTATION_PORTRAIT, new Layout(verticalXSeekBar.getProgress(),
							verticalYSeekBar.getProgress(),
							verticalCheckBox.isChecked()));
					put(Configuration.ORIENTATION_LANDSCAPE, new Layout(horizontalXSeekBar.getProgress(),
							horizontalYSeekBar.getProgress(),
							horizontalCheckBox.isChecked()));
				}}, new TypeToken<HashMap<Integer, Layout>>() {}.getType()));
				break;
			// The neutral "Default" button; removing the key makes the next open fall back to
			// defaultLayouts().
			case DialogInterface.BUTTON_NEUTRAL:
				// commit() writes synchronously, so the removal is done before the dialog closes.
				getSharedPreferences().edit().remove(getKey()).commit();
				break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		updateTexts();
		onLayoutChanged();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Checking one adjust box disables the other, so both cannot be turned on by tapping. A
		// checked box also disables its own x and y bars.
		verticalCheckBox.setEnabled(!horizontalCheckBox.isChecked());
		verticalXSeekBar.setEnabled(!verticalCheckBox.isChecked());
		verticalYSeekBar.setEnabled(!verticalCheckBox.isChecked());

		horizontalCheckBox.setEnabled(!verticalCheckBox.isChecked());
		horizontalXSeekBar.setEnabled(!horizontalCheckBox.isChecked());
		horizontalYSeekBar.setEnabled(!horizontalCheckBox.isChecked());
		onLayoutChanged();
	}

	private void updateTexts() {
		verticalXText.setText(getContext().getString(R.string.percent,
				Integer.toString(verticalXSeekBar.getProgress())));
		verticalYText.setText(getContext().getString(R.string.percent,
				Integer.toString(verticalYSeekBar.getProgress())));
		horizontalXText.setText(getContext().getString(R.string.percent,
				Integer.toString(horizontalXSeekBar.getProgress())));
		horizontalYText.setText(getContext().getString(R.string.percent,
				Integer.toString(horizontalYSeekBar.getProgress())));
	}

	protected abstract void onLayoutChanged();

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	protected abstract HashMap<Integer, Layout> defaultLayouts();

}
