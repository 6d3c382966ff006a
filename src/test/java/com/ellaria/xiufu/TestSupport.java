package com.ellaria.xiufu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.ellaria.xiufu.app.TimeControlApplication;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.http.HttpManager;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

/**
 * Waits on the main looper, and makes requests to the server stand-in through the app's HttpManager.
 */
public class TestSupport {

    /** Clicks a view and lets the main looper run what the click posted. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for 15 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The server stand-in starts beside the tests; this waits until it listens. */
    public static void server() throws Exception {
        URL host = new URL(Config.HOST);
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket(host.getHost(), host.getPort())) {
                return;
            } catch (Exception e) {
                if (i > 150) throw e;
                Thread.sleep(100);
            }
        }
    }

    public static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** One HttpManager request: its data, or an AssertionError with the server's msg. */
    public static JsonObject call(Consumer<SubjectPost> method, Map<String, Object> params) throws Exception {
        server();
        Object[] result = new Object[2];
        method.accept(new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            public void onStart() { }
            public void onNext(Object o) { result[0] = o; }
            public void onFail(Object error) { result[1] = error; }
            public void onComplete() { }
        }, RuntimeEnvironment.getApplication(), false, false, ""), params));
        waitFor(() -> result[0] != null || result[1] != null);
        if (result[1] != null) throw new AssertionError(result[1]);
        return JSONUtils.getAsJsonObject(result[0]);
    }

    /** Signs in a new user through the server stand-in and returns its token. */
    public static String login(String openId) throws Exception {
        return call(HttpManager.getInstance()::userLogin, params("login_type", "qq", "openId", openId)).get("token").getAsString();
    }

    /** Puts a recorder in place of the WeChat API: what the app sends to WeChat lands in the list. */
    public static List<BaseReq> wechat() throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        Field field = TimeControlApplication.class.getDeclaredField("iwxapi");
        field.setAccessible(true);
        field.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
        return sent;
    }
}
