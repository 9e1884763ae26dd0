package jp.selmelor.smartclip.activity;

import android.content.Intent;
import android.os.Bundle;

import jp.selmelor.base.activity.BaseActivity;
import jp.selmelor.smartclip.dialog.ClipDialogs;

/**
 * Target of text shared from other apps: the user picks a list and the text is saved there. The
 * dialog finishes this screen when it closes.
 */
public class ShareActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra is passed on as null. The subject goes along with the text.
        ClipDialogs.shareText(this, getIntent().getCharSequenceExtra(Intent.EXTRA_SUBJECT), getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT));
    }
}
