/*
 * Shows payment results in payment wording and leaves every other response to WXEntryActivity's
 * general messages.
 */
package com.renrimex.blockchain.wxapi;

import com.quaderex.speederb.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat starts it with the result of a payment.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // An auth response, for example, falls through to super and gets the wx_* strings.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            showResult(resp, R.string.pay_success, R.string.pay_cancel, R.string.pay_fail);
        } else {
            super.onResp(resp);
        }
    }
}
