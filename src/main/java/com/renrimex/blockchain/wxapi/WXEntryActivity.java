/*
 * Passes each intent it gets to the WeChat SDK, which calls back onReq or onResp on this activity.
 * A response is answered with a toast picked by its errCode, and the activity then finishes.
 * Subclasses reuse showResult with their own three messages.
 */
package com.renrimex.blockchain.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quaderex.speederb.R;
import com.renrimex.blockchain.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts it with its response; an intent that WeChat did not send just finishes it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before handleIntent runs, which is why it is created first in onCreate.
        api = WXAPIFactory.createWXAPI(this, MyApplication.WX_APP_ID, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest intent when the activity is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // False for an intent the SDK can't parse, such as an empty Intent, so the activity
        // doesn't stay open with nothing to show.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        showResult(resp, R.string.wx_success, R.string.wx_cancel, R.string.wx_fail);
    }

    /**
     * Tells the user the message for the response's errCode, then finishes.
     */
    protected void showResult(BaseResp resp, int success, int cancel, int fail) {
        // Any other code, e.g. ERR_AUTH_DENIED, gives the fail message.
        int message = resp.errCode == BaseResp.ErrCode.ERR_OK ? success
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? cancel : fail;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }
}
