/*
 * On application start, gives ToastUtil the application context, then creates the IWXAPI,
 * registers it under WX_APP_ID and keeps it in a static field.
 */
package com.ellaria.xiufu.app;

import android.app.Application;

import com.common.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TimeControlApplication extends Application {
    public static final String WX_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    private static IWXAPI iwxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.getInstance().init(this);
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        iwxapi.registerApp(WX_APP_ID);
    }

    public static IWXAPI getIwxapi() {
        // Null until onCreate has run.
        return iwxapi;
    }
}
