/*
 * Stores an ARGB color as a persisted int and edits it in a dialog with four seek bars, one per
 * channel. The summary shows the stored value as hex and the row's indicator is painted with it;
 * both fall back to Color.TRANSPARENT when nothing is stored. When the dialog opens,
 * onBindDialogView loads the stored color into the bars, then showDialog adds a live preview
 * swatch to the dialog title bar. Every later bar change repaints that swatch and the number
 * labels. The positive button saves the bars' color and the neutral button removes the stored key.
 */
package jp.selmelor.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import jp.selmelor.R;
import jp.selmelor.util.SystemServices;
import jp.selmelor.resource2.IdResolver;

public class ColorPreference extends LocalizedDialogPreference implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Swatch inside the dialog title bar; it stays null until showDialog has inflated it, so
	 * updatePreview does nothing before then.
	 */
	private View preview;

	private SeekBar alphaSeekBar;
	private SeekBar redSeekBar;
	private SeekBar greenSeekBar;
	private SeekBar blueSeekBar;

	private TextView alphaText;
	private TextView redText;
	private TextView greenText;
	private TextView blueText;

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setDialogLayoutResource(R.layout.base_dialog_argb);
		setWidgetLayoutResource(R.layout.base_pref_indicator);
	}

	@Override
	protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);

		// Eight hex digits, alpha first, upper-cased: opaque red 0xFFFF0000 shows as #FFFF0000.
		// onClick calls this method again to refresh the summary after a change.
		setSummary("#" + String.format("%08x", getPersistedInt(Color.TRANSPARENT)).toUpperCase(Locale.getDefault()));
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);

		// Paints the indicator view from base_pref_indicator with the stored color.
		view.findViewById(android.R.id.background).setBackgroundColor(getPersistedInt(Color.TRANSPARENT));
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);

		// The neutral button is reported to onClick below as BUTTON_NEUTRAL, where it resets the
		// color.
		builder.setNeutralButton(SystemServices.getLocalizedString(R.string.Default), this);
	}

	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);

		// Runs after super.showDialog because the dialog's title views exist only once the dialog
		// is shown; their ids are looked up at run time through IdResolver.
		ViewGroup titleTemplate = getDialog().findViewById(IdResolver.getIdId(IdResolver.Ids.title_template));
		TextView title = getDialog().findViewById(IdResolver.getIdId(IdResolver.Ids.alertTitle));
		View widgetFrame = LayoutInflater.from(getContext())
				.inflate(R.layout.base_pref_indicator, titleTemplate, false);

		preview = widgetFrame.findViewById(android.R.id.background);

		titleTemplate.addView(widgetFrame);
		// In a linear title bar, giving the title weight 1 pushes the swatch to the far end; in a
		// relative one the swatch is pinned to the right edge instead.
		if(title != null && title.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams)title.getLayoutParams()).weight = 1;
		}else if(widgetFrame.getLayoutParams() instanceof RelativeLayout.LayoutParams){
			((RelativeLayout.LayoutParams)widgetFrame.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}

		// super.showDialog has already run onBindDialogView and set the bars, so the swatch gets
		// its first color here.
		updatePreview();
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		alphaSeekBar = view.findViewById(R.id.baseSeekBarAlpha);
		alphaSeekBar.setOnSeekBarChangeListener(this);
		redSeekBar = view.findViewById(R.id.baseSeekBarRed);
		redSeekBar.setOnSeekBarChangeListener(this);
		greenSeekBar = view.findViewById(R.id.baseSeekBarGreen);
		greenSeekBar.setOnSeekBarChangeListener(this);
		blueSeekBar = view.findViewById(R.id.baseSeekBarBlue);
		blueSeekBar.setOnSeekBarChangeListener(this);

		alphaText = view.findViewById(R.id.baseTextViewAlpha);
		redText = view.findViewById(R.id.baseTextViewRed);
		greenText = view.findViewById(R.id.baseTextViewGreen);
		blueText = view.findViewById(R.id.baseTextViewBlue);

		// Each channel is an 8-bit field of the int: 0x80FF0000 gives alpha 128, red 255, green 0
		// and blue 0.
		int color = getPersistedInt(Color.TRANSPARENT);

		alphaSeekBar.setProgress(Color.alpha(color));
		redSeekBar.setProgress(Color.red(color));
		greenSeekBar.setProgress(Color.green(color));
		blueSeekBar.setProgress(Color.blue(color));

		// Called directly because updatePreview, reached through setProgress above, returns before
		// touching the labels whenever preview is null.
		updateLabels();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);

		switch(which) {
			case DialogInterface.BUTTON_NEUTRAL:
				// With the key removed, getPersistedInt falls back to its default, so later reads
				// give Color.TRANSPARENT.
				getSharedPreferences().edit().remove(getKey()).commit();
				onAttachedToHierarchy(getPreferenceManager());
				break;

			case DialogInterface.BUTTON_POSITIVE:
				// Color.argb packs the four bars back into one int; for example 255, 0, 128, 255
				// becomes 0xFF0080FF.
				persistInt(Color.argb(
						alphaSeekBar.getProgress(),
						redSeekBar.getProgress(),
						greenSeekBar.getProgress(),
						blueSeekBar.getProgress()));
				onAttachedToHierarchy(getPreferenceManager());
				break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		updatePreview();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// An XML default is read as an int, and Color.WHITE is used when the attribute holds none.
		return a.getInt(index, Color.WHITE);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// Writes the default only when no value is being restored, so an existing stored color is
		// kept.
		if(!restoreValue)
			persistInt((Integer)defaultValue);
	}

	/**
	 * Shared by dialog setup and every bar change; the labels and the swatch both come from the
	 * current bar positions, not from the stored value.
	 */
	private void updatePreview() {
		if(preview == null)
			return;

		updateLabels();
		preview.setBackgroundColor(Color.argb(
				alphaSeekBar.getProgress(),
				redSeekBar.getProgress(),
				greenSeekBar.getProgress(),
				blueSeekBar.getProgress()));
		preview.invalidate();
	}

	private void updateLabels() {
		alphaText.setText(Integer.toString(alphaSeekBar.getProgress()));
		redText.setText(Integer.toString(redSeekBar.getProgress()));
		greenText.setText(Integer.toString(greenSeekBar.getProgress()));
		blueText.setText(Integer.toString(blueSeekBar.getProgress()));
	}
}
