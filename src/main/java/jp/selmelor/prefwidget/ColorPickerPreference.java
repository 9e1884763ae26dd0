package jp.selmelor.prefwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.preference.LocalizedDialogPreference;
import jp.selmelor.util.SystemServices;
import jp.selmelor.resource2.IdResolver;

/**
 * Stores one ARGB color per selectedIndex() as a JSON map of index to color; the summary shows the
 * color as 8 uppercase hex digits.
 */
public abstract class ColorPickerPreference extends LocalizedDialogPreference implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Runs during field initialisation, before the subclass constructor body, so defaultColors()
	 * must not depend on subclass fields.
	 */
	private Map<Integer, Integer> colorMap = defaultColors();
	private View indicatorView;
	private SeekBar alphaSeekBar;
	private TextView alphaText;
	private SeekBar redSeekBar;
	private TextView redText;
	private SeekBar greenSeekBar;
	private TextView greenText;
	private SeekBar blueSeekBar;
	private TextView blueText;

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.base_dialog_argb);
		setWidgetLayoutResource(R.layout.base_pref_indicator);
	}

	@Override
	protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);

		if (getPersistedString(null) != null) {
			// A stored map replaces the defaults wholesale, so an index missing from it yields
			// null in the get calls below.
			colorMap = new Gson().fromJson(getPersistedString(null), new TypeToken<HashMap<Integer, Integer>>() {}.getType());
		}

		Integer persistedColor = colorMap.get(selectedIndex());
		// %08x on ARGB 0xFF00FF00 gives "ff00ff00", so the summary reads "#FF00FF00".
		setSummary("#" + String.format("%08x", persistedColor).toUpperCase(Locale.getDefault()));
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		view.findViewById(android.R.id.background).setBackgroundColor(colorMap.get(selectedIndex()));
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		builder.setNeutralButton(SystemServices.getLocalizedString(R.string.Default), this);
	}

	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);

		// Adds a color preview next to the dialog title
		ViewGroup titleTemplate = (ViewGroup) getDialog()
				.findViewById(IdResolver.getIdId(IdResolver.Ids.title_template));
		// These ids are looked up through IdResolver rather than the app R class.
		TextView title = (TextView) getDialog().findViewById(IdResolver.getIdId(IdResolver.Ids.alertTitle));

		View indicator = LayoutInflater.from(getContext())
				.inflate(R.layout.base_pref_indicator, titleTemplate, false);
		indicatorView = indicator.findViewById(android.R.id.background);
		titleTemplate.addView(indicator);

		// A LinearLayout title gets weight 1 so it fills the row; under RelativeLayout the
		// indicator is pinned to the right edge.
		if (title != null && title.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) title.getLayoutParams()).weight = 1;
		} else if (indicator.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			((RelativeLayout.LayoutParams) indicator.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}

		// Both this and onProgressChanged do nothing until indicatorView is set, so the progress
		// set in onBindDialogView does not reach the preview.
		updatePreview();
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		alphaSeekBar = (SeekBar) view.findViewById(R.id.baseSeekBarAlpha);
		alphaSeekBar.setOnSeekBarChangeListener(this);
		redSeekBar = (SeekBar) view.findViewById(R.id.baseSeekBarRed);
		redSeekBar.setOnSeekBarChangeListener(this);
		greenSeekBar = (SeekBar) view.findViewById(R.id.baseSeekBarGreen);
		greenSeekBar.setOnSeekBarChangeListener(this);
		blueSeekBar = (SeekBar) view.findViewById(R.id.baseSeekBarBlue);
		blueSeekBar.setOnSeekBarChangeListener(this);
		alphaText = (TextView) view.findViewById(R.id.baseTextViewAlpha);
		redText = (TextView) view.findViewById(R.id.baseTextViewRed);
		greenText = (TextView) view.findViewById(R.id.baseTextViewGreen);
		blueText = (TextView) view.findViewById(R.id.baseTextViewBlue);

		int persistedColor = colorMap.get(selectedIndex());
		// Each channel is 0 to 255, and the seek bars must cover that range.
		alphaSeekBar.setProgress(Color.alpha(persistedColor));
		redSeekBar.setProgress(Color.red(persistedColor));
		greenSeekBar.setProgress(Color.green(persistedColor));
		blueSeekBar.setProgress(Color.blue(persistedColor));
		updateLabels();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);

		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				colorMap.put(selectedIndex(), Color.argb(alphaSeekBar.getProgress(),
						redSeekBar.getProgress(),
						greenSeekBar.getProgress(),
						blueSeekBar.getProgress()));
				persistString(new Gson().toJson(colorMap, new TypeToken<HashMap<Integer, Integer>>() {}.getType()));
				// Rereads the stored JSON and refreshes the summary.
				onAttachedToHierarchy(getPreferenceManager());
				break;
			// The neutral "Default" button.
			case DialogInterface.BUTTON_NEUTRAL:
				// Resets only the current index; other stored colors remain.
				colorMap.put(selectedIndex(), defaultColors().get(selectedIndex()));
				persistString(new Gson().toJson(colorMap, new TypeToken<HashMap<Integer, Integer>>() {}.getType()));
				onAttachedToHierarchy(getPreferenceManager());
				break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		updatePreview();
	}

	private void updatePreview() {
		if (indicatorView == null) return;
		updateLabels();
		indicatorView.setBackgroundColor(Color.argb(alphaSeekBar.getProgress(),
				redSeekBar.getProgress(),
				greenSeekBar.getProgress(),
				blueSeekBar.getProgress()));
		indicatorView.invalidate();
	}

	private void updateLabels() {
		alphaText.setText(Integer.toString(alphaSeekBar.getProgress()));
		redText.setText(Integer.toString(redSeekBar.getProgress()));
		greenText.setText(Integer.toString(greenSeekBar.getProgress()));
		blueText.setText(Integer.toString(blueSeekBar.getProgress()));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	protected abstract int selectedIndex();
	protected abstract Map<Integer, Integer> defaultColors();
}
