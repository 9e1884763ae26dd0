/*
 * Runs one Robolectric test from a plain main method. main hands the optional activity name to the
 * test through a system property, runs Screen with JUnitCore, prints failure traces and exits with
 * 0 or 1. Screen starts that activity, MainActivity by default, prints the texts of shown views
 * depth-first and renders the decor view into a bitmap; native graphics mode makes the drawing
 * produce real pixels.
 */
package jp.selmelor.smartclip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import jp.selmelor.smartclip.activity.MainActivity;

/**
 * Starts the app as a device would and shows its first screen: prints the visible texts and
 * writes target/screen.png. An argument names another activity to open.
 */
public final class Start {

    public static void main(String[] args) {
        // System properties are shared by the whole JVM, so setting this before runClasses is how
        // the argument reaches the test.
        if (args.length > 0) System.setProperty("start.activity", args[0]);
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class Screen {
        @Test
        @SuppressWarnings("unchecked")
        public void show() throws Exception {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(System.getProperty("start.activity", MainActivity.class.getName()));
            Activity activity = Robolectric.buildActivity(type).setup().get();
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            print(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality 100 has no effect; FileOutputStream does not
                // create the target folder, which must already exist in the working directory.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        private static void print(View view) {
            // A hidden view ends the walk for its whole subtree, and empty texts are not printed.
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
