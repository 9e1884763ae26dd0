/*
 * Holds the settings for an AlertDialog or ProgressDialog in plain fields: title, message, text
 * input, item lists, buttons, listeners and window options. Setters resolve string and array
 * resource ids through SystemServices and inflate layouts with the builder's context, and the
 * has... methods report which parts are set. The constructors that take no context wrap the
 * application context in a theme and pick an overlay window type by API level. The constructors
 * that take a context leave windowType at 0, so hasWindowType reports false for them.
 */
package jp.selmelor.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.smartclip.R;
import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.util.SystemServices;

public final class DialogBuilder
{
	/**
	 * Handler() binds to the Looper of the thread that constructs the builder, so constructing it
	 * on a thread without a Looper throws.
	 */
	private final Handler handler = new Handler();
	private boolean created;

	public final Context context;
	public View titleView = null;
	boolean expandTitleView = false;

	public Drawable icon = null;
	public String title = null;
	CharSequence message = null;
	String initialText = null;

	public EditText editText = null;
	CheckBox checkBox = null;

	/**
	 * items holds the display text. The list setters fill it from each element's toString(), while
	 * itemList keeps the elements themselves at the same indexes.
	 */
	BaseAdapter adapter = null;
	CharSequence[] items = null;
	public List<?> itemList = null;
	/**
	 * currentIndex starts at -1 rather than null, so hasCurrentIndex() is true unless it is set
	 * to null explicitly.
	 */
	public Integer checkedItem = null, currentIndex = -1;
	/**
	 * setMultiChoiceList stores the caller's array reference as is; its length is not checked
	 * against the item count.
	 */
	boolean[] checkedItems = null;

	/**
	 * Zero means no window type, as hasWindowType checks.
	 */
	int windowType = 0;
	public View dialogView = null;

	/**
	 * These hold resource ids, not text; the neutral button defaults to the app's own Default
	 * string.
	 */
	public int
			positiveButtonText = android.R.string.ok,
			negativeButtonText = android.R.string.cancel,
			neutralButtonText = R.string.Default;
	/**
	 * Only the setButton methods set these flags, and a null listener still marks the button as
	 * present.
	 */
	boolean
			hasPositiveButton = false,
			hasNegativeButton = false,
			hasNeutralButton  = false,
			hasLinks = false;

	DialogInterface.OnClickListener
			positiveListener,
			negativeListener,
			neutralListener,
			itemListener;
	public DialogInterface.OnDismissListener dismissListener;
	DialogInterface.OnCancelListener cancelListener;
	AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Zero means no gravity was chosen, as hasGravity checks.
	 */
	public int gravity = 0;
	boolean editTextShown = false;
	public boolean
			noDimBehind = false,
			cancelable = true;
	boolean
			password = false,
			passwordShown = false;
	public boolean
			swapNeutralAndNegative = false;
	public boolean
			neutralNeedsChange = false;
	public boolean
			replaceTitle = false,
			submitOnDone = true;

	boolean
			submitOnEnter = true,
			keyboardOnFocus = true;
	public Object tag = null;


	public AlertDialog dialog = null;
	ProgressDialog progressDialog = null;
	int progressStyle = 0;

	// Constructors

	@SuppressLint("InlinedApi")
	public DialogBuilder() {
		context = new ContextThemeWrapper(BaseApplication.getAppContext(), ThemeSettings.getDialogTheme());
		// From API 26 apps can only use TYPE_APPLICATION_OVERLAY for overlay windows, so older
		// levels fall back to TYPE_SYSTEM_ALERT.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		else
			windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
	}
	@SuppressLint("InlinedApi")
	public DialogBuilder(int themeRes) {
		context = new ContextThemeWrapper(BaseApplication.getAppContext(), themeRes);
		// Same split as the default constructor, except the pre-26 fallback here is
		// TYPE_SYSTEM_ERROR.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		else
			windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
	}
	public DialogBuilder (Context context) {
		// The context is used as given and windowType stays 0.
		this.context = context;
	}
	public DialogBuilder (Context context, int themeRes) {
		this.context = new ContextThemeWrapper(context, themeRes);
	}


	// Methods

	public final void setTitleView(int layoutRes) {
		// Inflating with a null parent leaves the view unattached, so it can be placed into the
		// dialog later.
		this.titleView = LayoutInflater.from(context).inflate(layoutRes, null);
	}
	public final boolean hasTitleView() {
		return titleView != null;
	}
	public final void setTitle(int title) {this.title = SystemServices.getLocalizedString(title);}
	public final boolean hasTitle() {
		return title != null;
	}
	public final void setMessage(int message) {
		this.message = SystemServices.getLocalizedString(message);
	}
	public final void setMessageFormat(int message, String arg) {
		this.message = SystemServices.getLocalizedFormatted(message, arg);
	}
	public final void setFormattedMessage(int message, Object... args) {
		// Resource ids leading the first two arguments are resolved to strings first
		if(args.length > 0 && args[0] instanceof Integer) {
			for (int i = 0; i < 2 && i < args.length && args[i] instanceof Integer; i++) {
				args[i] = SystemServices.getLocalizedString((Integer) args[i]);
			}
		}

		this.message = SystemServices.getLocalizedFormatted(message, args);
	}

	public final void setLinkedMessage(int message, final ClickableSpan clickableSpan) {
		hasLinks = true;
		String html = SystemServices.getLocalizedString(message);
		// The message resource is parsed as HTML. FROM_HTML_MODE_LEGACY on API 24 and later
		// matches the behaviour of the one-argument form used before.
		CharSequence text =
				(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
						? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
						: (Html.fromHtml(html));
		// fromHtml returns a Spanned, which cannot be edited, so the text is copied into a builder
		// whose spans can be replaced.
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);

		// Replace every URL span with a clickable span that calls the given one
		URLSpan[] spans = ssb.getSpans(0, text.length(), URLSpan.class);
		for(URLSpan span : spans) {
			// The clickable span is added before the URL span is removed so the start, end and
			// flags can still be read from it. A span object marks one range only, so each link
			// gets its own span, and all of them share the given click handler.
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					clickableSpan.onClick(widget);
				}
			}, ssb.getSpanStart(span), ssb.getSpanEnd(span), ssb.getSpanFlags(span));
			ssb.removeSpan(span);
		}
		this.message = ssb;
	}
	public final boolean hasMessage() {
		return message != null;
	}

	public final void setEditText(String preset) {
		// Any dialogView set earlier is replaced by the edit layout. editText and checkBox are
		// looked up by android ids and stay null if that layout lacks them.
		editTextShown = true;
		initialText = preset;
		setDialogView(R.layout.dialog_edit_list);
		editText = dialogView.findViewById(android.R.id.edit);
		checkBox = dialogView.findViewById(android.R.id.checkbox);
	}

	public final void setAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
		this.adapter = adapter;
		itemClickListener = listener;
	}
	public final boolean hasAdapter() {
		return adapter != null;
	}
	public final void setItems(int itemsRes, DialogInterface.OnClickListener listener) {
		items = SystemServices.getCharSequenceArray(itemsRes);
		itemListener = listener;
	}
	public final void setItemsArray(CharSequence[] array, DialogInterface.OnClickListener listener) {
		items = array;
		itemListener = listener;
	}
	public final void setItemList(List<?> list, DialogInterface.OnClickListener listener) {
		itemList = list;
		// Example: a list of three objects gives items of length 3. A null element throws on
		// toString().
		items = new CharSequence[list.size()];
		for(int i = 0;i < list.size(); i++)
			items[i] = list.get(i).toString();
		itemListener = listener;
	}
	public final void setSingleChoiceItems(int itemsRes, int checkedItem, DialogInterface.OnClickListener listener) {
		items = SystemServices.getCharSequenceArray(itemsRes);
		this.checkedItem = checkedItem;
		itemListener = listener;
	}
	public final void setSingleChoiceList(List<?> list, int checkedItem) {
		itemList = list;
		items = new CharSequence[list.size()];
		for(int i = 0;i < list.size(); i++)
			items[i] = list.get(i).toString();
		this.checkedItem = checkedItem;
		// Clears any item listener left from an earlier setItems call.
		itemListener = null;
	}
	public final void setMultiChoiceList(List<?> list, boolean[] checkedItems) {
		itemList = list;
		items = new CharSequence[list.size()];
		for(int i = 0;i < list.size(); i++)
			items[i] = list.get(i).toString();
		// Neither itemListener nor checkedItem is touched, so values from earlier calls remain.
		this.checkedItems = checkedItems;
	}
	public final boolean hasItems() {
		return items != null;
	}
	public final boolean hasCheckedItem() {
		return checkedItem != null;
	}
	public final boolean hasCurrentIndex() {
		return currentIndex != null;
	}

	public final void setDialogView(int layoutRes) {
		// Each call replaces the previous dialogView.
		dialogView = LayoutInflater.from(context).inflate(layoutRes, null);
	}

	public final boolean hasWindowType() {
		return windowType != 0;
	}

	public final boolean swapsNeutralAndNegative() {
		// Requires both the swap flag and API 21 or later; either alone gives false.
		return swapNeutralAndNegative && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
	}

	public final void setPositiveButton(final DialogInterface.OnClickListener listener) {
		// The button counts as present even when the listener is null.
		positiveListener = listener;
		hasPositiveButton = true;
	}
	public final void setNegativeButton(final DialogInterface.OnClickListener listener) {
		negativeListener = listener;
		hasNegativeButton = true;
	}
	public final void setNeutralButton(final DialogInterface.OnClickListener listener) {
		neutralListener = listener;
		hasNeutralButton = true;
	}


	public final boolean hasGravity() {
		return gravity != 0;
	}
}
