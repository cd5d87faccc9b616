/*
 * Bound service that hands out the Binder of one shared AccountSyncAdapter. On each start command
 * it tries to go to the foreground through IxvoRoNoticeService.
 */
package com.renrimex.keepalive.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.renrimex.blockchain.lockscreen.IxvoRoNoticeService;

/**
 * 系统AccountManager中的一个同步账户的同步Service的实现，我们去实现AbstractThreadedSyncAdapter的实现类
 *
 */

public class AccountSyncService extends Service {
    //锁
    private static final Object lock = new Object();
    // AbstractThreadedSyncAdapter的实现类
    private static AccountSyncAdapter syncAdapter = null;
    @Override
    public void onCreate() {
        // The static adapter is built once per process under the lock, so later service instances
        // reuse it. It gets the application context rather than this service.
        synchronized (lock) {
            if(syncAdapter == null) {
                //实例化
                syncAdapter = new AccountSyncAdapter(getApplicationContext(),true);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            IxvoRoNoticeService.setForegroundFromLockScreen(this, 16777214);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Depends on onCreate having built the adapter, which the system runs before any bind.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        //返回SyncAdapter接口的Binder
        return syncAdapter.getSyncAdapterBinder();
    }
}
