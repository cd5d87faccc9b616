/*
 * Runs the WeChat activities under Robolectric with no real WeChat. PayActivity is started with a
 * PayReq bundle; the entry activities are started with the intent that the SDK's
 * MMessageActV2.send produces, as if WeChat had sent a response. Each test checks the intent sent
 * towards WeChat or the toast shown, and that the activity finishes. Whether WeChat is present
 * depends only on whether a package is installed in the shadow package manager.
 */
package com.quaderex.speederb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.quaderex.speederb.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every PayReq field gets a placeholder; PayActivity only forwards them, and only prepayId is
     * checked on the far side.
     */
    private Intent order() {
        PayReq req = new PayReq();
        req.appId = "wx0000000000000000";
        req.partnerId = "1900000109";
        req.prepayId = "prepay-42";
        req.nonceStr = "nonce";
        req.timeStamp = "1412000000";
        req.packageValue = "Sign=WXPay";
        req.sign = "sign";
        Bundle bundle = new Bundle();
        // toBundle writes the fields under the keys fromBundle reads back, the form PayActivity
        // expects.
        req.toBundle(bundle);
        return new Intent(app, PayActivity.class).putExtras(bundle);
    }

    @Test
    public void payActivitySendsTheOrderToWeChat() {
        // Installs a package under WeChat's name with the pay-entry meta-data set, so the SDK
        // finds WeChat; the next test leaves this out.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString(
                "com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(weChat);

        Activity activity = Robolectric.buildActivity(PayActivity.class, order()).create().get();

        // sendReq reaches WeChat through startActivity, which Robolectric records instead of
        // launching.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        PayReq req = new PayReq();
        // Decoding the sent extras back into a PayReq shows the order arrived unchanged; prepayId
        // stands in for all the fields.
        req.fromBundle(sent.getExtras());
        assertEquals("prepay-42", req.prepayId);
        // The toast is only shown when sendReq returns false.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payActivityWithoutWeChatTellsTheUser() {
        // No WeChat package is installed here, so sendReq returns false.
        Activity activity = Robolectric.buildActivity(PayActivity.class, order()).create().get();
        assertEquals(app.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The intent that WeChat starts the entry activity with, carrying its response. */
    private Intent fromWeChat(BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addresses the entry activity under test, as WeChat does with its callback.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=wx0000000000000000";
        args.bundle = bundle;
        // send only calls startActivity, which Robolectric records, so the recorded intent is
        // taken back and used to build the activity.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertHandled(BaseResp resp, Class<? extends Activity> entry, int message) {
        // create() runs onCreate, so handleIntent, onResp and showResult have all run before the
        // asserts.
        Activity activity = Robolectric.buildActivity(entry, fromWeChat(resp, entry)).create().get();
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payEntryTellsThePayResult() {
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        assertHandled(paid, WXPayEntryActivity.class, R.string.pay_success);
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertHandled(cancelled, WXPayEntryActivity.class, R.string.pay_cancel);
    }

    @Test
    public void entryTellsTheResponseAndFinishesOnOtherIntents() {
        // Not a pay response, and ERR_AUTH_DENIED is neither OK nor cancel, so the base entry
        // answers with wx_fail.
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertHandled(denied, WXEntryActivity.class, R.string.wx_fail);
        // An empty intent is one the SDK can't handle, so handleIntent returns false and the
        // activity finishes.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get()
                .isFinishing());
    }
}
