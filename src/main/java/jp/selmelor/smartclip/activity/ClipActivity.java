/*
 * Edit screen for one clip record, used both to add a new clip (id 0) and to edit a stored one.
 * onCreate resolves the list and the clip from intent extras, which onSaveInstanceState and
 * saveClip keep current so a recreated screen reopens the same record. Menu items save, delete,
 * mask, move, share and resize fonts; those that work on the stored record first offer to save
 * unsaved edits. finish() is overridden to ask about unsaved changes, while onClick, the discard
 * callback of those dialogs, closes through super.finish() without asking.
 */
package jp.selmelor.smartclip.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Map;

import jp.selmelor.base.activity.BaseActivity;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.clipboard.ShareHelper;
import jp.selmelor.smartclip.clipboard.EntryFinder;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.dialog.ClipDialogs;
import jp.selmelor.smartclip.message.ClipFeedback;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.util.SystemServices;
import jp.selmelor.widget.ToastHelper;

public class ClipActivity extends BaseActivity implements DialogInterface.OnClickListener {

    /**
     * The record being edited; id 0 means it is not stored yet, which switches the title, the
     * visible menu items and the store call between add and edit.
     */
    protected ClipRecord clip;
    protected EditText labelInput, textInput;
    protected TextView countView, updatedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        TextView lengthView = findViewById(R.id.length);
        countView = findViewById(R.id.count);
        labelInput = findViewById(R.id.label);
        textInput = findViewById(R.id.text);
        updatedView = findViewById(R.id.updated);

        // On recreation the saved ids are written back into the intent so the lookup below follows
        // one path; a clip id of 0 is not written, so an unsaved clip is not looked up.
        if (savedInstanceState != null) {
            //値の復元
            getIntent().putExtra("jp.selmelor.smartclip.intent.extra.list.ID", savedInstanceState.getLong("jp.selmelor.smartclip.intent.extra.list.ID"));
            if (savedInstanceState.getLong("jp.selmelor.smartclip.intent.extra.clip.ID") != 0)
                getIntent().putExtra("jp.selmelor.smartclip.intent.extra.clip.ID", savedInstanceState.getLong("jp.selmelor.smartclip.intent.extra.clip.ID"));
        }
        ListRecord list = TabManager.findListById(getIntent().getLongExtra("jp.selmelor.smartclip.intent.extra.list.ID", 0));
        // Without a clip id extra a fresh ClipRecord is made; with one, the clip is looked up by
        // id within the resolved list.
        clip = getIntent().hasExtra("jp.selmelor.smartclip.intent.extra.clip.ID") ? EntryFinder.findClipById(list, getIntent().getLongExtra("jp.selmelor.smartclip.intent.extra.clip.ID", 0)) : new ClipRecord();
        if (clip.id == 0) {
            //追加
            setTitle(SystemServices.getLocalizedString(R.string.add));
            // Add mode only resizes for the keyboard and leaves it free to appear, whereas edit
            // mode in refreshEditHeader also keeps it hidden at start.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // onSaveInstanceState reads clip.list.id, so a new clip needs its list even before its
            // first save.
            clip.list = list;
        } else {
            //編集
            refreshEditHeader();
            labelInput.setText(clip.label);
            labelInput.setSelection(clip.label.length());
            textInput.setText(clip.text);
            textInput.setSelection(clip.text.length());
        }

        // The label field is hidden for lists where hasLimit() is true, the same lists in which
        // isDuplicate checks for repeated text.
        labelInput.setVisibility(list.hasLimit() ? View.GONE : View.VISIBLE);

        //文字数カウンタ
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the characters of the whole field on each change, then refreshes the copy
                // count.
                lengthView.setText(SystemServices.getLocalizedFormatted(R.string.characters, textInput.getText().toString().length()));
                updateCountLabel();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher was added after setText, so it did not fire for the loaded text; the first
        // length is set here by hand.
        lengthView.setText(SystemServices.getLocalizedFormatted(R.string.characters, textInput.getText().toString().length()));

        //フォントサイズの適用
        if (AppPreferences.getPrefInt(R.string.key_edit_label_font_size) != 0)
            labelInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppPreferences.getPrefInt(R.string.key_edit_label_font_size));
        // As with the label above, a stored size of 0 means the layout default is kept; non-zero
        // values are pixel sizes saved by the font dialog.
        if (AppPreferences.getPrefInt(R.string.key_edit_text_font_size) != 0)
            textInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppPreferences.getPrefInt(R.string.key_edit_text_font_size));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Refreshes the copy count and the menu on every touch, before the event is passed on, so
        // they follow the current clip.count.
        updateCountLabel();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Puts the screen into edit mode: title, keyboard hidden at start, last update time and copy
     * count. Called from onCreate for a stored clip and from saveClip after each successful store.
     */
    private void refreshEditHeader() {
        setTitle(SystemServices.getLocalizedString(R.string.edit));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // clip.updated is a millisecond time, set from System.currentTimeMillis() in saveClip,
        // shown here as abbreviated date, year and time.
        updatedView.setText(DateUtils.formatDateTime(App.getAppContext(), clip.updated, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));

        updateCountLabel();
    }

    @Override
    public void onStart() {
        // The keep-screen-on preference is applied each time the screen becomes visible; the
        // SYNC_THEME receiver applies the same rule while the screen is open.
        super.onStart();
        //端末のスリープ
        if (AppPreferences.getPrefBoolean(R.string.key_activity_unsleep_clip, false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        updateCountLabel();
    }

    protected final void updateCountLabel() {
        // A clip that is not stored has no count to show; for stored clips the menu is also
        // invalidated so onPrepareOptionsMenu runs again.
        if (clip.id == 0)
            //追加の場合は更新する必要がない
            return;
        countView.setText(SystemServices.getLocalizedFormatted(R.string.copies, clip.count));
        invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both ids are saved even when the clip id is 0; onCreate then skips the zero clip id.
        outState.putLong("jp.selmelor.smartclip.intent.extra.list.ID", clip.list.id);
        outState.putLong("jp.selmelor.smartclip.intent.extra.clip.ID", clip.id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clip, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Delete, mask and unmask need a stored clip, and clip.masked decides which one of mask or
        // unmask is shown.
        menu.findItem(R.string.delete).setVisible(clip.id != 0);
        menu.findItem(R.string.mask).setVisible(clip.id != 0 && !clip.masked);
        menu.findItem(R.string.unmask).setVisible(clip.id != 0 && clip.masked);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        View view = getCurrentFocus();
        if (view != null) //IMEを閉じる
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        switch (item.getItemId()) {
            case R.string.save: {
                // Empty text or a duplicate each show their own toast and stop the save, but the
                // item is still reported as handled.
                if (!hasText() || isDuplicate()) return true;
                saveClip();
                return true;
            }
            case R.string.font_size: {
                //フォントダイアログ
                DialogBuilder fontSizeBuilder = new DialogBuilder(ClipActivity.this);
                fontSizeBuilder.setTitle(R.string.font_size);
                fontSizeBuilder.setDialogView(R.layout.dialog_font_size);
                // The label row of the dialog follows the label field's visibility, so lists with
                // a hidden label only offer the text size.
                fontSizeBuilder.dialogView.findViewById(R.id.label_layout).setVisibility(labelInput.getVisibility());
                final SeekBar labelSizeBar = fontSizeBuilder.dialogView.findViewById(R.id.label_seekbar);
                final TextView labelSizeValue = fontSizeBuilder.dialogView.findViewById(R.id.label_value);
                labelSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress maps to a pixel size with an offset of 10, so progress 0 gives
                        // 10px and progress 14 gives 24px; the field is resized at once as a live
                        // preview.
                        labelSizeValue.setText(Integer.toString(progress + 10));
                        labelInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress + 10);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                // The inverse of the mapping above: a 42px field sets progress 32. Because the
                // listener is set first, this also fills in the value text.
                labelSizeBar.setProgress((int) labelInput.getTextSize() - 10);
                final SeekBar textSizeBar = fontSizeBuilder.dialogView.findViewById(R.id.text_seekbar);
                final TextView textSizeValue = fontSizeBuilder.dialogView.findViewById(R.id.text_value);
                textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        textSizeValue.setText(Integer.toString(progress + 10));
                        textInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress + 10);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                textSizeBar.setProgress((int) textInput.getTextSize() - 10);
                // Stores the previewed sizes as progress plus 10; the label size is stored only
                // while the label field is shown.
                fontSizeBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //設定を保存
                        if (labelInput.getVisibility() == View.VISIBLE)
                            AppPreferences.setPrefInt(R.string.key_edit_label_font_size, labelSizeBar.getProgress() + 10);
                        AppPreferences.setPrefInt(R.string.key_edit_text_font_size, textSizeBar.getProgress() + 10);
                    }
                });
                // Undoes the live preview by reapplying the stored sizes, or, where 0 is stored,
                // the default size of a freshly made EditText.
                fontSizeBuilder.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //元に戻す
                        if (labelInput.getVisibility() == View.VISIBLE) {
                            if (AppPreferences.getPrefInt(R.string.key_edit_label_font_size) != 0)
                                labelInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppPreferences.getPrefInt(R.string.key_edit_label_font_size));
                            else labelInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, new EditText(ClipActivity.this).getTextSize());
                        }
                        if (AppPreferences.getPrefInt(R.string.key_edit_text_font_size) != 0)
                            textInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppPreferences.getPrefInt(R.string.key_edit_text_font_size));
                        else textInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, new EditText(ClipActivity.this).getTextSize());
                    }
                });
                // Resets to the default EditText size and stores 0, which onCreate and the cancel
                // button read as no custom size.
                fontSizeBuilder.setNeutralButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //標準に戻す
                        if (labelInput.getVisibility() == View.VISIBLE) {
                            labelInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, new EditText(ClipActivity.this).getTextSize());
                            AppPreferences.setPrefInt(R.string.key_edit_label_font_size, 0);
                        }
                        textInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, new EditText(ClipActivity.this).getTextSize());
                        AppPreferences.setPrefInt(R.string.key_edit_text_font_size, 0);
                    }
                });

                DialogFactory.createAlertDialog(fontSizeBuilder);
                return true;
            }
            case R.string.delete: {
                // Closes through super.finish() only when deleteItem returns a non-zero value,
                // which skips the unsaved-changes check in finish().
                ClipDialogs.showDeleteClipConfirm(ClipActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //項目を削除
                        if (ClipFeedback.showDeleteResult(ClipRepository.deleteItem(clip) != 0))
                            ClipActivity.super.finish();
                    }
                });
                return true;
            }
            case R.string.mask:
            case R.string.unmask: {
                // Empty text shows a toast and breaks out to super.onOptionsItemSelected, while
                // the other items here return true.
                if (!hasText()) break;
                //入力されたテキストとDBのテキストが違うなら保存確認
                if (!clip.matchesLabel(labelInput.getText().toString()) || !clip.text.equals(textInput.getText().toString())) {
                    // When the fields differ from the record, the edits are saved first, and the
                    // mask flag is toggled and stored only if the text is no duplicate and the
                    // save succeeds.
                    ClipDialogs.showSaveConfirm(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isDuplicate() || !saveClip()) return;
                            // Flipping the flag serves both items: mask sets it and unmask clears
                            // it.
                            clip.masked = !clip.masked;
                            ClipRepository.saveItem(clip, true);
                            invalidateOptionsMenu();
                        }
                    }, null);
                } else {
                    clip.masked = !clip.masked;
                    ClipRepository.saveItem(clip, true);
                    invalidateOptionsMenu();
                }
                break;
            }
            case R.string.move: {
                if (!hasText()) return true;
                //入力されたテキストとDBのテキストが違うなら保存確認
                if (!clip.matchesLabel(labelInput.getText().toString()) || !clip.text.equals(textInput.getText().toString())) {
                    // Moving works on the stored record, so pending edits are offered for saving
                    // first, and the move dialog opens only after a successful save.
                    ClipDialogs.showSaveConfirm(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isDuplicate() || !saveClip()) return;
                            ClipDialogs.showMoveOrCopyClip(ClipActivity.this, clip);
                        }
                    }, null);
                } else ClipDialogs.showMoveOrCopyClip(ClipActivity.this, clip);
                return true;
            }
            case R.string.share: {
                if (!hasText()) return true;
                // Shares what is typed in the fields, which may differ from the stored record.
                ShareHelper.share(labelInput.getText().toString(), textInput.getText().toString());
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a toast and returns false when the text is empty; an empty label is allowed.
     */
    private boolean hasText() {
        if (textInput.getText().toString().equals("")) {
            ToastHelper.showRes(R.string.toast_uninput, false);
            return false;
        }
        return true;
    }

    protected final boolean isDuplicate() {
        // Text counts as a duplicate only in a list where hasLimit() is true and duplicable is
        // false, and only if ClipRepository.isInList finds it there; the toast is shown here, so
        // callers just stop.
        if (!clip.getList().hasLimit() || clip.getList().duplicable || !ClipRepository.isInList(textInput.getText().toString(), clip))
            return false;
        ToastHelper.showRes(R.string.toast_clip_registered, false);
        return true;
    }

    protected final boolean saveClip() {
        // The old label, text and time are kept so that a failed store leaves the record as it
        // was.
        String curLabel = clip.label;
        String curText = clip.text;
        long curTime = clip.updated;
        //入力されたテキストと日時を代入
        clip.label = labelInput.getText().toString();
        clip.text = textInput.getText().toString();
        clip.updated = System.currentTimeMillis();
        // New clips (id 0) go through saveToList and stored ones through saveItem, with a null
        // result counting as failure; the boolean that ClipFeedback.showSaveResult returns decides
        // whether the fields are rolled back.
        if (!ClipFeedback.showSaveResult(clip.id == 0 ? ClipRepository.saveToList(clip, true) != null : ClipRepository.saveItem(clip, true) != null)) {
            //代入を戻す
            clip.label = curLabel;
            clip.text = curText;
            clip.updated = curTime;
            return false;
        }
        // The ids are read after the store and written into the intent, so a recreated screen
        // reopens this clip; refreshEditHeader then shows the edit title and the new update time.
        getIntent().putExtra("jp.selmelor.smartclip.intent.extra.clip.ID", clip.id);
        getIntent().putExtra("jp.selmelor.smartclip.intent.extra.list.ID", clip.list.id);
        refreshEditHeader();
        invalidateOptionsMenu();
        return true;
    }

    @Override
    public void finish() {
        // A new clip with no text closes directly unless a label was typed, which shows the save
        // error. An unchanged record closes; a stored clip with its text cleared shows the save
        // error; any other change asks to save. This activity is passed as the discard listener,
        // so discarding reaches onClick.
        if (clip.id == 0 && textInput.getText().toString().equals("")) {
            if (!labelInput.getText().toString().equals(""))
                ClipDialogs.showSaveError(this, this);
            else super.finish();
        } else if (clip.matchesLabel(labelInput.getText().toString()) && clip.text.equals(textInput.getText().toString()))
            //何も変更がない場合画面を閉じる
            super.finish();
        else if (textInput.getText().toString().equals(""))
            ClipDialogs.showSaveError(this, this);
        else ClipDialogs.showSaveConfirm(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //保存して画面を閉じる
                if (isDuplicate() || !saveClip()) return;
                // After a successful save the fields match the record, so this second finish()
                // takes the unchanged branch and closes.
                finish();
            }
        }, this);
    }

    /**
     * Discard callback for the dialogs that are passed this activity; super.finish() skips the
     * checks in the overridden finish().
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //保存せずに画面を閉じる
        super.finish();
    }

    @Override
    public final void registerReceivers(Map<BroadcastReceiver, IntentFilter> protectedReceivers, Map<BroadcastReceiver, IntentFilter> privateReceivers) {
        super.registerReceivers(protectedReceivers, privateReceivers);
        //テーマの同期
        privateReceivers.put(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Applies the keep-screen-on preference again when the SYNC_THEME broadcast
                // arrives, so a changed setting reaches an editor that is already open.
                if (AppPreferences.getPrefBoolean(R.string.key_activity_unsleep_clip, false))
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }, new IntentFilter("jp.selmelor.smartclip.intent.action.SYNC_THEME"));
    }

    @Override
    public final boolean isCustomToolbar() {
        return true;
    }
}
