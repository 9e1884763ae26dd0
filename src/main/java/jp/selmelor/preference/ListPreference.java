/*
 * Wraps the platform list preference so that its title, dialog title and entries are looked up
 * again by resource id through SystemServices once BaseApplication reports preferences. Any XML
 * dialog message is moved behind a help button. The constructor reads ids from the XML attributes
 * with AttributeResolver and passes them to the overridden int setters, which turn each id into
 * localized text. showDialog runs after the platform dialog is built and adds the help button to
 * its title row. The button opens a separate dialog showing the saved message id.
 */
package jp.selmelor.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.selmelor.R;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.util.SystemServices;
import jp.selmelor.resource2.AttributeResolver;
import jp.selmelor.resource2.IdResolver;

public class ListPreference extends android.preference.ListPreference {
	
	/**
	 * Resource id of the help text taken from the dialogMessage attribute; 0 means no help button
	 * is added in showDialog.
	 */
	private int helpMessageRes = 0;
	
	public ListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(BaseApplication.hasPreferences()) {
			// Computed before setTitle replaces the title, so it compares the two strings as they
			// were read from XML.
			boolean titleSame = false;
			// With no title, the dialog title is treated as "same" only when none is declared either.
			if(getTitle() == null)
				titleSame = getDialogTitle() == null;
			else
				titleSame = getTitle().equals(getDialogTitle());
			// getTitleRes is passed to the overridden setTitle(int), so the title is replaced by
			// the localized string for the same id.
			if(getTitle() != null)
				setTitle(getTitleRes());
			// When both titles matched, the dialog title copies the already localized title;
			// otherwise its own attribute id is resolved and localized.
			if(titleSame)
				setDialogTitle(getTitle());
			else
				setDialogTitle(AttributeResolver.getAttributeResourceId(context, attrs, android.R.attr.dialogTitle));
			// The entries were already loaded from XML, so this only replaces them with the array
			// looked up by the same attribute id.
			if(getEntries() != null)
				setEntries(AttributeResolver.getAttributeResourceId(context, attrs, android.R.attr.entries));
		}
		// The dialog message is moved behind a help button instead of being shown in the list dialog
		if(getDialogMessage() != null) {
			setDialogMessage(null);
			// The message was cleared just above so the list dialog does not show it, and only its
			// id is kept here for the help dialog.
			helpMessageRes = AttributeResolver.getAttributeResourceId(context, attrs, android.R.attr.dialogMessage);
		}
	}
	
	@Override
	public void setTitle(int resId) {
		super.setTitle(SystemServices.getLocalizedString(resId));
	}
	
	@Override
	public void setDialogTitle(int resId) {
		super.setDialogTitle(SystemServices.getLocalizedString(resId));
	}
	
	@Override
	public void setEntries(int entriesResId) {
		super.setEntries(SystemServices.getCharSequenceArray(entriesResId));
	}
	
	@Override
	public void setValue(String value) {
		super.setValue(value);
		// notifyChanged makes bound views rebind, so anything that shows the value updates right
		// after it changes.
		notifyChanged();
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void showDialog(Bundle state) {
		// getDialog and its child views only exist once the superclass has built the dialog, so
		// this call must come first.
		super.showDialog(state);
		if(helpMessageRes == 0) return;
		// Inflated with no parent, so the button has no layout params until addView gives it the
		// parent's default type.
		View helpButton = LayoutInflater.from(getContext()).inflate(R.layout.button_help, null);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				DialogBuilder builder = new DialogBuilder(getContext());
				builder.setTitle(R.string.dialog_help_title);
				builder.setMessage(helpMessageRes);
				builder.positiveButtonText = R.string.close;
				builder.setPositiveButton((DialogInterface.OnClickListener) null);
				DialogFactory.createAlertDialog(builder);
			}
		});
		// The title row id is looked up at runtime through IdResolver.
		ViewGroup titleTemplate = getDialog().findViewById(IdResolver.getIdId(IdResolver.Ids.title_template));
		titleTemplate.addView(helpButton);
		// Place the help button at the end of the title row, depending on the title layout in use
		View alertTitle = getDialog().findViewById(IdResolver.getIdId(IdResolver.Ids.alertTitle));
		// A LinearLayout title row gets weight 1 on the title so it fills the space and pushes the
		// button to the end; a RelativeLayout row instead pins the button to the right edge.
		if(alertTitle != null && alertTitle.getLayoutParams() instanceof LinearLayout.LayoutParams)
			((LinearLayout.LayoutParams) alertTitle.getLayoutParams()).weight = 1;
		else if(helpButton.getLayoutParams() instanceof RelativeLayout.LayoutParams)
			((RelativeLayout.LayoutParams) helpButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	}
	
}
