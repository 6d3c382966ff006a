package com.ellaria.xiufu.wxapi;

import com.common.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat answers a payment here, handed in as WXEntryActivity's are; a paid one sets "pay", which
 * the pay screens read in onResume.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        // Any other result leaves "pay" as it was. The screen closes either way.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            SPUtils.put(this, "pay", "1");
        }
        finish();
    }
}
