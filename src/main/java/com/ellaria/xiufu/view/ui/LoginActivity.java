/*
 * Signs the user in through QQ or WeChat, then with the app's own server. A QQ tap runs the
 * Tencent login and sends the returned openid and access token. A WeChat tap sends an auth
 * request, and the code comes back later through onNewIntent. Both paths build a map holding
 * login_type and call login. login posts the map via HttpManager.userLogin, stores the returned
 * user fields and login_type with SPUtils, then finishes.
 */
package com.ellaria.xiufu.view.ui;

import android.content.Intent;
import android.view.View;

import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.SPUtils;
import com.common.util.ToastUtil;
import com.google.gson.JsonObject;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.app.TimeControlApplication;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.http.HttpManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sign-in with QQ or WeChat. WeChat answers through WXEntryActivity, which hands the code back here.
 */
public class LoginActivity extends BaseActivity {
    private static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_qq:
                // The response is cast to JSONObject. optString yields an empty string for a
                // missing key, so a reply without openid still reaches login, with empty values.
                Tencent.createInstance(QQ_APP_ID, getApplicationContext()).login(this, "all", new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        JSONObject object = (JSONObject) response;
                        Map<String, Object> map = new HashMap<>();
                        map.put("login_type", "qq");
                        map.put("openId", object.optString("openid"));
                        map.put("access_token", object.optString("access_token"));
                        login(map);
                    }

                    @Override
                    public void onError(UiError error) {
                        ToastUtil.getInstance().showErrorMsg(error.errorMessage);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.getInstance().showErrorMsg("已取消登录");
                    }
                });
                break;
            case R.id.txt_wx:
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // state is sent with the request and returned by WeChat along with its answer.
                req.state = "xiufu";
                // sendReq returns false when the request cannot be handed to WeChat; that case is
                // reported as WeChat not being installed.
                if (!TimeControlApplication.getIwxapi().sendReq(req)) {
                    ToastUtil.getInstance().showErrorMsg("请先安装微信");
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying a "code" extra starts a login; any other new intent is ignored.
        if (intent.getStringExtra("code") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("login_type", "wx");
            map.put("code", intent.getStringExtra("code"));
            login(map);
        }
    }

    private void login(Map<String, Object> map) {
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                JsonObject user = JSONUtils.getAsJsonObject(o);
                // Each of these keys must be present in the reply. user.get returns null for a
                // missing key, and calling getAsString on it would then throw.
                for (String key : new String[]{"token", "user_id", "nickname", "av", "openId"}) {
                    SPUtils.put(mContext, key, user.get(key).getAsString());
                }
                // login_type is stored as "qq" or "wx", so later code can tell which sign-in was
                // used.
                SPUtils.put(mContext, "login_type", map.get("login_type"));
                finish();
            }

            @Override
            public void onFail(Object error) {
                ToastUtil.getInstance().showErrorMsg(error.toString());
            }

            @Override
            public void onComplete() {

            }
        }, this, true, false, "登录中..."), map);
        // The request runs under a ProgressSubscriber built with the "登录中..." message; onNext runs
        // only on a successful reply.
        HttpManager.getInstance().userLogin(subjectPost);
    }
}
