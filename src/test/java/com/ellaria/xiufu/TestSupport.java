package com.ellaria.xiufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.SPUtils;
import com.ellaria.xiufu.app.TimeControlApplication;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.util.DownloadService;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import top.limuyang2.customldialog.MaterialMsgDialog;

/**
 * Waits on the main looper, and makes requests to the server stand-in through the app's HttpManager.
 */
public class TestSupport {

    /** Clicks a view and lets the main looper run what the click posted. */
    public static void click(View view) {
        // performClick runs the listener at once; only the work it posts to the main looper waits
        // for the idle below.
        view.performClick();
        // Without this idle, screens, toasts and dialogs that the click posts stay queued, and the
        // checks that follow see the state from before the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for 15 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after a failed check, so a condition that already holds
        // returns without running the looper. At 20 ms a round, that is about 750 rounds before
        // the timeout.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // This advances the looper's clock, so delayed main-thread tasks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives network threads wall time to finish and post their results.
            Thread.sleep(20);
        }
    }

    /** The server stand-in starts beside the tests; this waits until it listens. */
    public static void server() throws Exception {
        // Config.HOST needs an explicit port: without one, getPort() is -1 and every connect
        // attempt fails until the limit is reached.
        URL host = new URL(Config.HOST);
        // 152 attempts with 100 ms between them, about 15 s, before the last connect error is
        // rethrown.
        for (int i = 0; ; i++) {
            // The socket is closed at once; only that something accepts the connection matters.
            try (Socket ignored = new Socket(host.getHost(), host.getPort())) {
                return;
            } catch (Exception e) {
                if (i > 150) throw e;
                Thread.sleep(100);
            }
        }
    }

    /**
     * Arguments are key, value pairs. An odd count throws ArrayIndexOutOfBoundsException, a
     * non-String key throws ClassCastException, and a repeated key keeps its last value.
     */
    public static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** One HttpManager request: its data, or an AssertionError with the server's msg. */
    public static JsonObject call(Consumer<SubjectPost> method, Map<String, Object> params) throws Exception {
        server();
        // The holder is an array because the listener and the wait lambda can only capture
        // effectively final locals. Slot 0 is the onNext result, slot 1 the onFail error.
        Object[] result = new Object[2];
        method.accept(new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            public void onStart() { }
            public void onNext(Object o) { result[0] = o; }
            public void onFail(Object error) { result[1] = error; }
            public void onComplete() { }
        }, RuntimeEnvironment.getApplication(), false, false, ""), params));
        waitFor(() -> result[0] != null || result[1] != null);
        // A failure wins even if data also arrived. The error's toString becomes the assertion
        // message, which MineFragmentTest compares with the server's msg.
        if (result[1] != null) throw new AssertionError(result[1]);
        return JSONUtils.getAsJsonObject(result[0]);
    }

    /** Signs in a new user through the server stand-in and returns its token. */
    public static String login(String openId) throws Exception {
        // Gson's get returns null for a missing "token" member, so a response without one fails
        // here with a NullPointerException.
        return call(HttpManager.getInstance()::userLogin, params("login_type", "qq", "openId", openId)).get("token").getAsString();
    }

    /** Signs in a new user and keeps the token where the screens read it. */
    public static void signIn(String openId) throws Exception {
        // "token" is the same preference key that MineFragmentTest sets and reads.
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", login(openId));
    }

    /** A 300x400 photo, a person-like shape on a plain light background (or the background alone), as PNG. */
    public static File photo(String name, boolean person) throws Exception {
        return write(name, drawPhoto(person));
    }

    /** The bitmap as a PNG file. */
    public static File write(String name, Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A file that is no image. */
    public static File text(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // These bytes decode as no image, which drives the load-failure paths.
        Files.write(file.toPath(), "不是图片".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Puts a plain file where external storage should be: every save there fails. */
    public static void storageFails() throws Exception {
        // A regular file cannot have children, so every file created under the external storage
        // directory fails. This lasts for the rest of the test.
        ShadowEnvironment.setExternalStorageDirectory(photo("storage", false).toPath());
    }

    /**
     * 300x400 on rgb(235,235,235). The head circle spans x and y 90..210, and the body rectangle
     * covers x 60..240, y 240..400. Corners such as (5,5) stay background, which the cut-out tests
     * expect to turn transparent.
     */
    public static Bitmap drawPhoto(boolean person) {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 235));
        if (person) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(120, 60, 40));
            canvas.drawCircle(150, 150, 60, paint);
            canvas.drawRect(60, 240, 240, 400, paint);
        }
        return bitmap;
    }

    /** Answers the picker the activity opened last with the file. */
    public static void pick(Activity activity, File file) {
        // This takes the picker's intent off the started list. receiveResult matches on that
        // intent to find the request code the activity used.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Waits until the activity has started a screen of the class, and takes its intent. */
    public static Intent started(Activity activity, Class<?> cls) throws Exception {
        // It only peeks, so nothing is consumed while waiting. If another screen was started
        // first, it stays at the head and this times out.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && cls.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps item n of a list once it is laid out. */
    public static void clickItem(RecyclerView list, int n) throws Exception {
        // A holder exists only once the item is bound and laid out. A position past the end never
        // appears and times out.
        waitFor(() -> list.findViewHolderForAdapterPosition(n) != null);
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view bound with a click listener (the binding lets one tap through per main looper turn). */
    public static void click(Activity activity, int id) {
        // The id must be in the activity's layout: findViewById returns null otherwise, and the
        // click throws.
        click(activity.findViewById(id));
    }

    /** One finger moved across the view from (x0, y0) to (x1, y1). */
    public static void swipe(View view, float x0, float y0, float x1, float y1) {
        // Events are 10 ms apart, in view coordinates. The midpoint move gives touch handlers an
        // intermediate point between down and up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** After payment the screen asks whether to save: 保存 downloads the ordered image. */
    public static void savePaid(Activity activity) throws Exception {
        MaterialMsgDialog[] dialog = new MaterialMsgDialog[1];
        // The fragment exists before its dialog is created, so the wait needs both to be present.
        waitFor(() -> (dialog[0] = (MaterialMsgDialog) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("MaterialMsgDialog")) != null && dialog[0].getDialog() != null);
        ((AlertDialog) dialog[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button only posts its work; the service intent exists after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The download URL must point under the server's files/ path.
        assertTrue(download.getStringExtra("url").startsWith(Config.HOST + "files/"));
    }

    /** Puts a recorder in place of the WeChat API: what the app sends to WeChat lands in the list. */
    public static List<BaseReq> wechat() throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        // The field is static (set with a null target), so the proxy is seen by every later caller
        // in this process.
        Field field = TimeControlApplication.class.getDeclaredField("iwxapi");
        field.setAccessible(true);
        field.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            // boolean methods answer true. Every other method answers null, so a method returning
            // another primitive would throw a NullPointerException on unboxing.
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
        return sent;
    }
}
