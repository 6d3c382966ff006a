package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's sign-in (Tencent), a sign-in service that can't be had here. It signs
 * this device in at once: onComplete gets an openid (the same for this app on this device) and a
 * fresh access_token.
 */
public class Tencent {
    private String appId;
    private Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only openid and access_token are set; the QQ SDK's answer also carries expires_in.
        final JSONObject response = new JSONObject();
        try {
            response.put("openid", UUID.nameUUIDFromBytes((appId + device).getBytes()).toString().replace("-", ""));
            response.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }
}
