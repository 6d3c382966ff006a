/*
 * Receives WeChat callbacks. Both onCreate and onNewIntent pass the intent to the shared IWXAPI
 * from TimeControlApplication, which calls onResp. A successful sign-in response forwards its code
 * to LoginActivity; any other response, including a cancelled sign-in, shows a failure toast. The
 * activity finishes either way.
 */
package com.ellaria.xiufu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.util.ToastUtil;
import com.ellaria.xiufu.app.TimeControlApplication;
import com.ellaria.xiufu.view.ui.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat answers a sign-in here; the code goes back to LoginActivity, which signs in with it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TimeControlApplication.getIwxapi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent being handled when the activity is
        // reused.
        setIntent(intent);
        TimeControlApplication.getIwxapi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and delivers
            // the code to its onNewIntent, rather than stacking a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("code", ((SendAuth.Resp) baseResp).code);
            startActivity(intent);
        } else {
            ToastUtil.getInstance().showErrorMsg("登录失败");
        }
        finish();
    }
}
