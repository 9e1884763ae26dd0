/*
 * Turns the settings held in a DialogBuilder into a shown AlertDialog or ProgressDialog.
 * createAlertDialog copies icon, title, view, message, list items and up to three buttons onto an
 * AlertDialog.Builder. It then creates the dialog, applies window type, dimming and gravity, and
 * shows it. Only after that does it adjust views that exist once shown: link text, the title view
 * and which buttons are enabled. Listeners attached along the way read and write fields of the
 * same builder, such as checkedItem, passwordShown and dialog, so the builder serves as shared
 * state for the dialog's life; each method stores its dialog back on the builder after a
 * successful show.
 */
package jp.selmelor.dialog;

import static jp.selmelor.util.SystemServices.getLocalizedString;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.selmelor.R;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.resource2.IdResolver;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.launcher.MarketLauncher;
import jp.selmelor.util.ViewTextCollector;

/**
 * ダイアログ生成器
 */
public final class DialogFactory {
	
	/**
	 * レイアウトパラメータと設定を元に{@link AlertDialog}を生成して表示する
	 * 
	 * @param b
	 *            the dialog's settings
	 * @return 生成したダイアログ
	 */
	@SuppressLint("NewApi")
	public static AlertDialog createAlertDialog(final DialogBuilder b) {
		
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(b.context);
		if (b.icon != null)
			dialogBuilder.setIcon(b.icon);
		
		if (b.hasTitle())
			dialogBuilder.setTitle(b.title);
		
		if (b.dialogView != null)
			dialogBuilder.setView(b.dialogView);
		
		// The edit field is set up only when editTextShown is set, and its gravity pins typed text
		// to the top of the field.
		if (b.editTextShown) {
			b.editText.setGravity(Gravity.TOP);
			if (b.hasWindowType()) {
				// Only for dialogs with an explicit window type: returning false from
				// onCreateActionMode stops the text-selection action mode from starting, so no
				// copy/paste bar appears over the field.
				b.editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
					@Override
					public boolean onActionItemClicked(ActionMode mode, MenuItem menu) {
						return false;
					}
					
					@Override
					public boolean onCreateActionMode(ActionMode mode, Menu menu) {
						return false;
					}
					
					@Override
					public void onDestroyActionMode(ActionMode mode) {
						
					}
					
					@Override
					public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
						return false;
					}
				});
			}
			
			if (b.initialText != null) {
				b.editText.setText(b.initialText);
				// The cursor is placed after the last character; for example, an initial text of 5
				// characters gives selection 5.
				b.editText.setSelection(b.initialText.length());
			}
			
			if (b.password) {
				// When passwordShown is set the class bits are left out; otherwise the input type is
				// text class plus password variation.
				b.editText.setInputType(b.passwordShown ? InputType.TYPE_TEXT_VARIATION_PASSWORD
						: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// The checkbox that switches between hidden and visible password text is shown
				// only for password fields.
				b.checkBox.setVisibility(View.VISIBLE);
				b.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
						b.passwordShown = isChecked;
						// The selection end is read before the input type changes and restored
						// after it, so the caret stays in place across the toggle.
						final int pos = b.editText.getSelectionEnd();
						b.editText.setInputType(isChecked ? InputType.TYPE_TEXT_VARIATION_PASSWORD
								: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						b.editText.setSelection(pos);
					}
				});
			}
			
			// On API 19 and later a system-alert window with an edit field is pushed to the top by
			// setting gravity to Gravity.TOP.
			if (b.hasWindowType() && b.windowType == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
					&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				b.gravity = Gravity.TOP;
			}
		}
		
		if (b.hasMessage())
			dialogBuilder.setMessage(b.message);
		
		// When items exist, multi-choice is used if checkedItems is set, single choice if a
		// checked index is set, and a plain list otherwise.
		if (b.hasItems())
			if (b.checkedItems != null)
				dialogBuilder.setMultiChoiceItems(b.items, b.checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						
						// The builder's checkedItems array is updated in place. The positive
						// button is then enabled only while at least one item is checked; for
						// example, unchecking the only checked item disables it.
						b.checkedItems[which] = isChecked;
						boolean anyChecked = false;
						for (boolean checked : b.checkedItems) {
							if (checked) {
								anyChecked = true;
								break;
							}
						}
						
						// b.dialog is assigned at the end of this method, so it is already set by
						// the time a user can click an item.
						b.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(anyChecked);
					}
				});
			else if (b.hasCheckedItem())
				dialogBuilder.setSingleChoiceItems(b.items, b.checkedItem, b.itemListener != null? b.itemListener : new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						if (b.hasCurrentIndex()) {
							// When the current index is known, confirming is allowed only if the
							// choice differs from it; picking the current index disables the
							// button again.
							b.dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(which != b.currentIndex);
							// With the swap on, the neutral text sits on the negative button, so
							// that is the button enabled or disabled here.
							if (b.neutralNeedsChange && b.hasNeutralButton)
								b.dialog.getButton(b.swapsNeutralAndNegative() ? Dialog.BUTTON_NEGATIVE : Dialog.BUTTON_NEUTRAL).setEnabled(
										which != b.currentIndex);
						}
						
						// checkedItem records the latest choice on the builder.
						b.checkedItem = which;
					}
				});
			else
				dialogBuilder.setItems(b.items, b.itemListener);
		
		// The adapter gets no click listener here; item clicks are wired to the list view at the
		// end, through itemClickListener.
		if (b.hasAdapter())
			dialogBuilder.setAdapter(b.adapter, null);
		
		if (b.hasPositiveButton)
			dialogBuilder.setPositiveButton(getLocalizedString(b.positiveButtonText), b.positiveListener);
		
		// With the swap on, the neutral and negative slots trade places: the neutral text and
		// listener go on the negative button and the reverse.
		if (!b.swapsNeutralAndNegative()) {
			if (b.hasNeutralButton)
				dialogBuilder.setNeutralButton(getLocalizedString(b.neutralButtonText), b.neutralListener);
			if (b.hasNegativeButton)
				dialogBuilder.setNegativeButton(getLocalizedString(b.negativeButtonText), b.negativeListener);
		} else {
			if (b.hasNeutralButton)
				dialogBuilder.setNegativeButton(getLocalizedString(b.neutralButtonText), b.neutralListener);
			if (b.hasNegativeButton)
				dialogBuilder.setNeutralButton(getLocalizedString(b.negativeButtonText), b.negativeListener);
		}
		
		// Window settings need the created dialog, so they are applied after create() and before
		// show().
		final AlertDialog dialog = dialogBuilder.create();
		
		if (b.hasWindowType())
			dialog.getWindow().setType(b.windowType);
		if (b.noDimBehind)
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		if (b.hasGravity())
			dialog.getWindow().setGravity(b.gravity);
		
		dialog.setOnDismissListener(b.dismissListener);
		dialog.setOnCancelListener(b.cancelListener);
		// Cancelability is driven by the cancelable flag.
		dialog.setCancelable(b.cancelable);
		
		try {
			// If show() fails, the dialog is returned at once: none of the setup after showing
			// runs, and b.dialog is not assigned.
			dialog.show();
		} catch (Exception e) {
			// 表示に失敗した場合も破棄リスナーを呼び出す
			if (b.dismissListener != null)
				b.dismissListener.onDismiss(dialog);
			return dialog;
		}
		
		// The message view can be looked up only after show() has built the content. The message
		// is set again with LinkMovementMethod so that links in it respond to taps.
		if (b.hasLinks) {
			final TextView message = dialog.findViewById(android.R.id.message);
			message.setText(b.message);
			message.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		// The translate button is added only when no title view is present and the
		// translation-management preference is on.
		if (!b.hasTitleView() && AppPreferences.getPrefBoolean(R.string.key_management_translation, false)) {
			b.setTitleView(R.layout.button_translate);
			// A click collects the text of every view in the dialog's window with
			// ViewTextCollector and sends it, trimmed, as an ACTION_PROCESS_TEXT intent.
			b.titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					
					final String text = ViewTextCollector.appendText(dialog.getWindow().getDecorView(), new StringBuffer())
							.toString();
					
					try {
						// getPackageInfo throws if the package named by package_translate is not
						// installed. That failure, or a failure to start the activity, falls to
						// the catch, which opens the market page for that package.
						BaseApplication.getAppContext().getPackageManager()
								.getPackageInfo(BaseApplication.getAppContext().getString(R.string.package_translate), 0);
						final Intent intent = new Intent();
						intent.setAction(Intent.ACTION_PROCESS_TEXT);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_PROCESS_TEXT, text.trim());
						intent.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, false);
						// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
						// the application context, not from an activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						BaseApplication.getAppContext().startActivity(intent);
					} catch (Exception e) {
						MarketLauncher.openMarket(BaseApplication.getAppContext().getString(R.string.package_translate));
					}
				}
			});
		}
		
		// The title view goes into the container resolved as title_template; if that container
		// cannot be found, the view is not added.
		if (b.hasTitleView()) {
			// The container and title ids come from IdResolver, and either lookup can return null.
			final ViewGroup titleTemplate = dialog.findViewById(IdResolver.getIdId(IdResolver.Ids.title_template));
			if (titleTemplate != null) {
				// With replaceTitle, the template's existing views and padding are dropped and the
				// title view fills its width; otherwise the view is added after the existing
				// title.
				if (b.replaceTitle) {
					titleTemplate.removeAllViews();
					titleTemplate.setPadding(0, 0, 0, 0);
					titleTemplate.addView(b.titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				} else {
					titleTemplate.addView(b.titleView);
				}
			}
			
			final TextView alertTitle = dialog.findViewById(IdResolver.getIdId(IdResolver.Ids.alertTitle));
			if (alertTitle != null) {
				if (b.titleView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
					// With expandTitleView, the title view takes the spare width (weight 1) and
					// the text title shrinks to its content. Otherwise the text title takes the
					// weight, or in a frame layout it is pushed to the end.
					if (b.expandTitleView) {
						((LinearLayout.LayoutParams) b.titleView.getLayoutParams()).weight = 1;
						if (alertTitle != null)
							alertTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					} else {
						if (alertTitle != null)
							if (alertTitle.getLayoutParams() instanceof LinearLayout.LayoutParams)
								((LinearLayout.LayoutParams) alertTitle.getLayoutParams()).weight = 1;
							else if (alertTitle.getLayoutParams() instanceof FrameLayout.LayoutParams)
								((FrameLayout.LayoutParams) alertTitle.getLayoutParams()).gravity = Gravity.END;
					}
				}
			} else {
				// When there is no alertTitle view, a title view in a RelativeLayout is aligned to
				// its parent's right edge.
				if (b.titleView.getLayoutParams() instanceof RelativeLayout.LayoutParams)
					((RelativeLayout.LayoutParams) b.titleView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
		}
		
		if (b.editText != null) {
			// The positive button starts disabled when the field is empty, for example when there
			// is no initial text, and the watcher below keeps that rule as the text changes.
			dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(b.editText.getText().length() != 0);
			if (b.submitOnDone || b.submitOnEnter) {
				b.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
						
						// IME Done (submitOnDone) or the Enter key (submitOnEnter) submits, but only
						// while the positive button is enabled; returning false lets the default
						// handling continue.
						if (dialog.getButton(Dialog.BUTTON_POSITIVE).isEnabled())
							if ((b.submitOnDone && actionId == EditorInfo.IME_ACTION_DONE)
									|| (b.submitOnEnter && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
								dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
						return false;
					}
				});
			}
			b.editText.addTextChangedListener(new android.text.TextWatcher() {
				@Override
				public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
					
					// Only a completely empty field disables the button; a field holding just
					// spaces still enables it.
					dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(!s.toString().equals(""));
				}
				
				@Override
				public void afterTextChanged(final Editable s) {}
				@Override
				public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
			});
			b.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(final View view, final boolean hasFocus) {
					
					// Focusing the field forces the soft keyboard visible only when
					// keyboardOnFocus is set.
					if (hasFocus && b.keyboardOnFocus)
						dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			});
		}
		// Sets the starting enabled state to match what the single-choice listener would compute;
		// for example, checkedItem 2 with currentIndex 2 starts with confirming disabled.
		// intValue() compares the boxed values by number rather than by reference.
		if (b.hasItems() && b.hasCheckedItem() && b.hasCurrentIndex()) {
			dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(b.checkedItem.intValue() != b.currentIndex.intValue());
			if (b.neutralNeedsChange && b.hasNeutralButton)
				dialog.getButton(b.swapsNeutralAndNegative() ? Dialog.BUTTON_NEGATIVE : Dialog.BUTTON_NEUTRAL).setEnabled(
						b.checkedItem.intValue() != b.currentIndex.intValue());
		}
		// Item clicks for an adapter list go straight to the list view, replacing whatever
		// listener the dialog had set on it.
		if (b.hasAdapter())
			dialog.getListView().setOnItemClickListener(b.itemClickListener);
		
		b.dialog = dialog;
		return dialog;
	}
	
	/**
	 * レイアウトパラメータを元に{@link ProgressDialog}を生成して表示する
	 * 
	 * @param b
	 *            the dialog's settings
	 * @return 生成したダイアログ
	 */
	public static ProgressDialog createProgressDialog(final DialogBuilder b) {
		
		// Uses the same window setup as the alert dialog, but show() is not wrapped in a try, so a
		// failure to show reaches the caller and progressDialog stays unassigned.
		final ProgressDialog dialog = new ProgressDialog(b.context);
		
		if (b.hasTitle())
			dialog.setTitle(b.title);
		if (b.hasMessage())
			dialog.setMessage(b.message);
		
		// b.progressStyle is passed straight through as the ProgressDialog style constant.
		dialog.setProgressStyle(b.progressStyle);
		
		if (b.hasWindowType())
			dialog.getWindow().setType(b.windowType);
		
		if (b.noDimBehind)
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		if (b.hasGravity())
			dialog.getWindow().setGravity(b.gravity);
		
		// As with the alert dialog, cancelable controls cancelability.
		dialog.setCancelable(b.cancelable);
		dialog.setOnDismissListener(b.dismissListener);
		
		dialog.show();
		b.progressDialog = dialog;
		
		return dialog;
	}
	
}
