/*
 * Service with no binder that only tries to bring itself to the foreground through
 * IxvoRoNoticeService whenever it is started.
 */
package com.renrimex.keepalive.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.renrimex.blockchain.lockscreen.IxvoRoNoticeService;

/**
 * 服务，作为系统账户验证者
 *
 */

public class AccountAuthenticatorService extends Service {


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            IxvoRoNoticeService.setForegroundFromLockScreen(this, 16777214);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so clients get no authenticator interface.
        return null;
    }
}
