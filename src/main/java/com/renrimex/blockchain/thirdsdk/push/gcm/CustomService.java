/*
 * GcmTaskService whose scheduled tasks only log their parameters. Each start command first tries
 * to bring the service to the foreground through IxvoRoNoticeService.
 */
package com.renrimex.blockchain.thirdsdk.push.gcm;

import android.content.Intent;
import android.util.Log;

import com.renrimex.blockchain.lockscreen.IxvoRoNoticeService;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

/**
 * 接收GCM系统的调度
 *
 */
public class CustomService extends GcmTaskService {
  @Override
  public int onRunTask(TaskParams taskParams) {
    Log.e("GcmTask", "onRunTask " + taskParams);
    // 0 is GcmNetworkManager.RESULT_SUCCESS, so each run is counted as done and is not
    // rescheduled.
    return 0;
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
}
