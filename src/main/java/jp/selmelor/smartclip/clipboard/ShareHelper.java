/*
 * Each share overload ends in share(label, text). That method builds a plain-text ACTION_SEND
 * intent and opens it through a chooser from the application context, returning false if no app
 * can take it.
 */
package jp.selmelor.smartclip.clipboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.database2.ClipRecord;

/**
 * Hands text to other apps through the share chooser; it may be called from any context.
 */
public final class ShareHelper {

    public static boolean share(ClipRecord clip) {
        return share(clip.label, clip.text);
    }

    public static boolean share(CharSequence text) {
        return share(null, text);
    }

    public static boolean share(CharSequence label, CharSequence text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null or empty label adds no subject.
        if (label != null && label.length() > 0) intent.putExtra(Intent.EXTRA_SUBJECT, label.toString());
        // The text must not be null, because toString is called on it.
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            // The application context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            App.getAppContext().startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
