/*
 * Checks both sign-in paths of LoginActivity against the test server. After each login the same
 * assertSignedIn check reads the stored user fields through SPUtils. The WeChat path has three
 * steps: LoginActivity sends a SendAuth request, WXEntryActivity receives a code and starts
 * LoginActivity again, and newIntent on the original controller lets that login finish.
 */
package com.ellaria.xiufu.view.ui;

import static com.ellaria.xiufu.TestSupport.click;
import static com.ellaria.xiufu.TestSupport.server;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static com.ellaria.xiufu.TestSupport.wechat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.common.util.SPUtils;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Each of the five keys must hold a non-empty value, login_type must equal the given type, and
     * the avatar must start with http.
     */
    void assertSignedIn(String loginType) {
        for (String key : new String[]{"token", "user_id", "nickname", "av", "openId"}) {
            // The key is the assertion message, so a failure names the field that is missing.
            assertTrue(key, SPUtils.get(app, key, "").toString().length() > 0);
        }
        assertEquals(loginType, SPUtils.get(app, "login_type", ""));
        assertTrue(SPUtils.get(app, "av", "").toString().startsWith("http"));
    }

    @Test
    public void qqSignsInStoresTheUserAndFinishes() throws Exception {
        server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.txt_qq));
        // The screen finishes itself once the login completes, so the test waits for isFinishing
        // before it reads storage.
        waitFor(activity::isFinishing);
        assertSignedIn("qq");
    }

    @Test
    public void wechatSendsSendAuthAndItsCodeSignsIn() throws Exception {
        server();
        List<BaseReq> sent = wechat();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get().findViewById(R.id.txt_wx));
        // The first request captured from wechat() must be a SendAuth request that asks for the
        // snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);

        // WeChat's callback is played by building the entry screen alone and handing it a response
        // that carries a code.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-from-wechat";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // The intent goes to the login screen that already exists, not to a new one, and it is
        // this delivery that completes the sign-in.
        login.newIntent(back);
        waitFor(login.get()::isFinishing);
        assertSignedIn("wx");
    }
}
