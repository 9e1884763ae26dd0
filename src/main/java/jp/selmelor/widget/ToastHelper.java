/*
 * Builds toasts from text or string resources, decorates the default toast layout around its
 * android.R.id.message view, and shows them. showOverlay is the shared display path: it calls the
 * normal show, then, where ApiChecks asks for it and overlay permission is granted, checks whether
 * the toast view got attached. If it did not, showOverlay adds that view to the WindowManager
 * itself for a fixed time. The window settings for that path and for setWindowFlags come from the
 * toast's internal window parameters, read by reflection. The decorators return the same toast so
 * calls can be chained before showing.
 */
package jp.selmelor.widget;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jp.selmelor.R;
import jp.selmelor.compat.ApiChecks;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.environment.PermissionChecks;
import jp.selmelor.util.SystemServices;
import jp.selmelor.util.DensityUtils;
import jp.selmelor.util.ReflectionUtils;

@SuppressWarnings("WeakerAccess")
public final class ToastHelper {

    public static Toast makeToast(CharSequence message, boolean longDuration) {
        return Toast.makeText(BaseApplication.getAppContext(), message,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(int messageResource, boolean longDuration) {
        return Toast.makeText(BaseApplication.getAppContext(),
                SystemServices.getLocalizedString(messageResource),
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private static Toast makeFormattedToast(
            int messageResource, boolean longDuration, final Object... formatArgs) {
        // If the first argument is an Integer, the leading Integer arguments are treated as
        // string resource ids; the rest and an empty array are formatted as given.
        if (formatArgs.length > 0 && formatArgs[0] instanceof Integer) {
            // The array is changed in place, so the caller's array afterwards holds the resolved
            // strings. With (id1, id2, "x", 7), only id1 and id2 become strings, and a number
            // meant to be printed cannot come first.
            for (int i = 0; i < formatArgs.length && formatArgs[i] instanceof Integer; i++) {
                formatArgs[i] = SystemServices.getLocalizedString(((Integer) formatArgs[i]));
            }
        }
        return makeToast(
                SystemServices.getLocalizedFormatted(messageResource, formatArgs), longDuration);
    }

    public static void show(CharSequence message) {
        if (message == null) {
            return;
        }
        // Always uses the long duration; a null message shows nothing.
        showOverlay(makeToast(message, true));
    }

    public static void showRes(int messageResource, boolean longDuration) {
        // 0 is taken as no message and shows nothing.
        if (messageResource == 0) {
            return;
        }
        showOverlay(makeToast(messageResource, longDuration));
    }

    public static void showFormatted(
            int messageResource, boolean longDuration, final Object... formatArgs) {
        if (messageResource == 0) {
            return;
        }
        showOverlay(makeFormattedToast(messageResource, longDuration, formatArgs));
    }

    public static void showOverlay(final Toast toast) {
        // When the app's notifications are blocked, nothing is shown, not even the overlay.
        if (NotificationManagerCompat.from(BaseApplication.getAppContext()).areNotificationsEnabled()) {
            try {
                toast.show();
            } catch (Exception ignore) {
            }
            if (ApiChecks.isOverlayFallbackRequired() && PermissionChecks.canDrawOverlay()) {
                // Runs later on the main thread, where a toast view that already has a parent is
                // taken as shown by the system.
                BaseApplication.getMainHandler().post(new Runnable() {
                    @Override
                    @SuppressLint("InlinedApi")
                    public void run() {
                        if (toast.getView().getParent() != null) { // toast is shown
                            return;
                        }

                        try {
                            // The system toast is cancelled before its view is reused, so the view
                            // is not shown twice. A null from getWindowParams or any WindowManager
                            // error lands in the catch below, and then nothing is shown.
                            toast.cancel();
                            WindowManager.LayoutParams params = getWindowParams(toast);
                            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                    : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                            params.gravity = toast.getGravity();
                            params.y = toast.getYOffset();
                            SystemServices.getWindowManager().addView(toast.getView(), params);
                            // The view stays 3 * 1000 + 500 = 3500 ms for a long toast and 2000 ms
                            // for a short one, then is removed; errors on removal are ignored.
                            BaseApplication.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SystemServices.getWindowManager().removeView(
                                                toast.getView());
                                    } catch (Exception ignore) {
                                    }
                                }
                            }, toast.getDuration() == Toast.LENGTH_LONG
                                    ? DateUtils.SECOND_IN_MILLIS * 3 + 500
                                    : DateUtils.SECOND_IN_MILLIS * 2);
                        } catch (Exception ignore) {
                        }
                    }
                });
            }
        }
    }

    @NonNull
    public static Toast setVertical(@NonNull Toast toast) {
        TextView toastTextView =
                (TextView) toast.getView().findViewById(android.R.id.message);
        // Only a LinearLayout parent is changed; vertical orientation stacks a row added by
        // addButtons below the message instead of beside it.
        if (toastTextView != null && toastTextView.getParent() instanceof LinearLayout) {
            ((LinearLayout) toastTextView.getParent())
                    .setOrientation(LinearLayout.VERTICAL);
        }
        return toast;
    }

    @NonNull
    public static Toast setTag(@NonNull Toast toast, final Object tag) {
        TextView toastTextView =
                (TextView) toast.getView().findViewById(android.R.id.message);
        if (toastTextView != null && toastTextView.getParent() instanceof LinearLayout) {
            // The tag goes on the message view, not on the toast, and only when the parent is a
            // LinearLayout.
            toastTextView.setTag(tag);
        }
        return toast;
    }

    @SuppressLint("RtlHardcoded")
    @NonNull
    public static Toast setIcon(@NonNull Toast toast, @DrawableRes int icon) {
        TextView toastTextView =
                (TextView) toast.getView().findViewById(android.R.id.message);
        if (toastTextView != null) {
            Drawable iconDrawable = SystemServices.getDrawable(icon);
            // mutate keeps the tint from changing other drawables loaded from the same resource;
            // SRC_IN paints the icon's shape in the text color.
            iconDrawable.mutate().setColorFilter(toastTextView.getCurrentTextColor(),
                    PorterDuff.Mode.SRC_IN);
            toastTextView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            // The icon sits to the left of the text, 5 dp apart.
            toastTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(5));
        }

        return toast;
    }

    @NonNull
    public static Toast addButtons(@NonNull Toast toast, final SparseArray<View.OnClickListener> buttons) {
        // Keys are drawable resource ids and values are their click listeners; SparseArray keeps
        // keys sorted, so buttons appear in ascending id order, not insertion order.
        if (buttons.size() > 0) {
            TextView toastTextView =
                    (TextView) toast.getView().findViewById(android.R.id.message);
            if (toastTextView != null
                    && toastTextView.getParent() instanceof LinearLayout) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                LinearLayout layout = new LinearLayout(toastTextView.getContext());
                layout.setGravity(Gravity.CENTER);

                for (int i = 0; i < buttons.size(); i++) {
                    ImageButton button = (ImageButton) LayoutInflater
                            .from(toastTextView.getContext()).inflate(
                                    R.layout.button_blank, layout, false);
                    button.setColorFilter(toastTextView.getCurrentTextColor(),
                            PorterDuff.Mode.SRC_IN);
                    button.setImageResource(buttons.keyAt(i));
                    button.setOnClickListener(buttons.get(buttons.keyAt(i)));
                    // Tagging each button with its toast lets a listener reach the toast from the
                    // clicked view.
                    button.setTag(toast);
                    layout.addView(button);
                }

                // The centred row is appended after the message in the toast's own layout.
                params.gravity = Gravity.CENTER;
                ((LinearLayout) toastTextView.getParent()).addView(layout, params);
            }
        }
        return toast;
    }

    public static WindowManager.LayoutParams getWindowParams(Toast toast) {
        try {
            // Reads the toast's private mTN field and then its mParams; any failure, such as a
            // missing field, returns null.
            return (WindowManager.LayoutParams) ReflectionUtils
                    .getFieldValue(ReflectionUtils.getFieldValue(toast, "mTN"),
                            "mParams");
        } catch (Exception ignore) {
            return null;
        }
    }

    @SuppressLint("InlinedApi")
    @NonNull
    public static Toast setWindowFlags(@NonNull Toast toast, final int flags) {
        // Without overlay permission, the toast is returned untouched.
        if (PermissionChecks.canDrawOverlay()) {
            final WindowManager.LayoutParams params = getWindowParams(toast);
            if (params == null) {
                // With no window parameters available, the toast is only centred.
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                // Flags replace the existing value rather than being added to it, and 0 keeps the
                // current flags.
                if (flags != 0) {
                    params.flags = flags;
                }
            }
        }
        return toast;
    }
}
