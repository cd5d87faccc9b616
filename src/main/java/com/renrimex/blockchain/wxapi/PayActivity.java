/*
 * Forwards a payment order from its start intent to WeChat and closes at once, with a toast when
 * the request can't be sent.
 */
package com.renrimex.blockchain.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.quaderex.speederb.R;
import com.renrimex.blockchain.MyApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends WeChat the order that its start intent holds, in PayReq's bundle form.
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayReq req = new PayReq();
        // The extras are expected in the form PayReq.toBundle writes, as WeChatTest's order()
        // builds them.
        req.fromBundle(getIntent().getExtras());
        // sendReq returns false when WeChat isn't installed; the activity finishes either way.
        if (!WXAPIFactory.createWXAPI(this, MyApplication.WX_APP_ID, false).sendReq(req)) {
            Toast.makeText(this, R.string.wx_not_installed, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
