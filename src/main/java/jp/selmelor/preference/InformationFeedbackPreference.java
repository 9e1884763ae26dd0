/*
 * On click, opens a mail chooser for the address in the scheme_mailto_developer resource. The
 * subject is the app name followed by the version, and the body is a device report giving model,
 * device, brand and Android release. A toast then says either that feedback was started or that no
 * mail app was found.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import jp.selmelor.R;
import jp.selmelor.util.SystemServices;
import jp.selmelor.widget.ToastHelper;

public class InformationFeedbackPreference extends ScaledPreference {

    public InformationFeedbackPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        // The section headers are localized through SystemServices; the Build fields are platform
        // values and are written as they are.
        StringBuffer body = new StringBuffer()
                .append("--- [ ").append(SystemServices.getLocalizedString(R.string.pref_information_feedback_device)).append(" ] ---\n")
                .append("Model: ").append(Build.MODEL).append("\n")
                .append("Device: ").append(Build.DEVICE).append("\n")
                .append("Brand: ").append(Build.BRAND).append("\n")
                .append("Version: ").append(Build.VERSION.RELEASE).append("\n\n")
                .append("--- [ ").append(SystemServices.getLocalizedString(R.string.pref_information_feedback_area)).append("");

        Intent mailer = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","",null));
        // setData replaces the empty mailto URI passed to the constructor, so the recipient comes
        // only from the resource string.
        mailer.setData(Uri.parse(getContext().getString(R.string.scheme_mailto_developer)));
        // A temporary InformationVersionPreference is built only to reuse its versionName summary.
        mailer.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name) + "" +
                new InformationVersionPreference(getContext()).getSummary());
        mailer.putExtra(Intent.EXTRA_TEXT, body.toString());

        // If startActivity throws, the no-mailer toast is shown instead; the success toast appears
        // when the chooser is launched, not after any mail is sent.
        try {
            getContext().startActivity(Intent.createChooser(mailer, getTitle()));
            ToastHelper.showRes(R.string.toast_note_feedback, true);
        } catch (Exception e) {
            ToastHelper.showRes(R.string.toast_unfound_mailer, true);
        }
    }

}
