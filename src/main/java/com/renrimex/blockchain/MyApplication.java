package com.renrimex.blockchain;

import android.app.Application;
import android.content.pm.PackageManager;

import com.renrimex.keepalive.KeepAliveManager;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Base of each app's Application: the app loads its own settings with loadMultiAppsConfig()
 * before onCreate() runs the initialisation that uses them.
 */
public class MyApplication extends Application {

    /**
     * The app's WeChat app id, the application meta-data WX_APP_ID of its manifest; the wxapi
     * activities read it.
     */
    public static String WX_APP_ID;

    /**
     * Must run before onCreate(), which reads WX_APP_ID. If the package is not found, WX_APP_ID
     * keeps its old value, null at first start.
     */
    protected void loadMultiAppsConfig() {
        try {
            WX_APP_ID = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("WX_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WXAPIFactory.createWXAPI(this, WX_APP_ID, true).registerApp(WX_APP_ID);
        // Schedules the keep-alive job and the account sync that KeepAliveTest checks.
        KeepAliveManager.initInMainProcess(this);
    }
}
