/*
 * Application class that extends a base application and runs a BugleApplication alongside it,
 * passing on creation, configuration changes and low memory events.
 */
package com.quaderex.speederb;

import android.content.res.Configuration;

import com.android.messaging.BugleApplication;

public class MyApplication extends com.renrimex.blockchain.MyApplication {

    private static BugleApplication bugleApplication;


    @Override
    public void onCreate() {

        // Runs before super.onCreate, so whatever it loads is in place before the base class
        // starts its setup.
        loadMultiAppsConfig();
        super.onCreate();


        // The static field keeps one BugleApplication per process, which gets this application as
        // its context.
        if (null == bugleApplication) {
            bugleApplication = new BugleApplication();
        }
        bugleApplication.onCreate(this);


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != bugleApplication) {
            bugleApplication.onConfigurationChanged(newConfig);
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != bugleApplication) {
            bugleApplication.onLowMemory();
        }
    }


}
