/*
 * Renders the app's first screen as a picture. After server() and granting the storage and camera
 * permissions, it builds MainActivity and waits until two AlertDialogs are showing. It then draws
 * the window into a bitmap, layers each showing dialog centred on top, and writes the PNG,
 * printing each screen's texts on the way.
 */
package com.ellaria.xiufu;

import static com.ellaria.xiufu.TestSupport.server;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): launches MainActivity against the server stand-in, saves a
 * picture of the window with its dialogs to target/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        server();
        // the user allows what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the privacy dialog, and the update dialog once the version check answers
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d instanceof AlertDialog).count() >= 2);
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so both sides must be above zero;
        // createBitmap throws for 0.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        window.draw(canvas);
        System.out.println("== " + activity.getClass().getSimpleName());
        print(window);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View content = dialog.getWindow().getDecorView();
            // Each dialog adds its own dim layer before it is drawn, so with two dialogs the first
            // is dimmed again under the second.
            canvas.drawColor(Color.argb(80, 0, 0, 0));
            canvas.save();
            // Worked: a 480×800 window and a 400×300 dialog give a shift of (40, 250). save and
            // restore undo the shift before the next dialog.
            canvas.translate((shot.getWidth() - content.getWidth()) / 2f, (shot.getHeight() - content.getHeight()) / 2f);
            content.draw(canvas);
            canvas.restore();
            System.out.println("== dialog");
            print(content);
        }
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    static void print(View view) {
        // An invisible or gone view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews too, so their labels are printed; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
