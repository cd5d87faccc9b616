/*
 * Run in the app's main process to schedule LocalJobService with JobScheduler on Lollipop and
 * later, and to register automatic account sync. The flag it sets is what isMainProcessAlive
 * reports, so it reads true only in a process where initInMainProcess has run. Each step has its
 * own try block with an empty catch, so a failure in one step does not stop the steps after it.
 */
package com.renrimex.keepalive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.renrimex.keepalive.account.AccountSyncUtils;

public class KeepAliveManager {
    /**
     * Static, so it holds per process, and nothing here sets it back to false.
     */
    private static boolean mainProcessInitialized = false;


    public static void initInMainProcess(Context context){

        mainProcessInitialized = true;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) context
                        .getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // All three requests use job id 1, and JobScheduler replaces a pending job that
                // has the same id. Only the last request, with a 60 to 120 second window, stays in
                // effect. setPersisted(true) keeps the job across reboots and needs the
                // RECEIVE_BOOT_COMPLETED permission.
                int ret = jobScheduler.schedule(new JobInfo.Builder(1,
                        new ComponentName(context.getPackageName(), LocalJobService.class.getName()))
                        .setMinimumLatency(300000)
                        .setOverrideDeadline(600000)
                        .setPersisted(true)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE) // 不需要联网
                        .build());
                // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), and the result is
                // only logged.
                Log.d(LocalJobService.TAG, "jobScheduler.schedule return "+ret);
            }
        }catch (Exception e){
            
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Replaces the job above with a window of 2 to 3 minutes.
                int ret = jobScheduler.schedule(new JobInfo.Builder(1,
                        new ComponentName(context.getPackageName(), LocalJobService.class.getName()))
                        .setMinimumLatency(120000)
                        .setOverrideDeadline(180000)
                        .setPersisted(true)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE) // 不需要联网
                        .build());
                Log.d(LocalJobService.TAG, "jobScheduler.schedule return "+ret);
            }
        }catch (Exception e){

        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Final replacement: the job may run after 1 minute and must run by 2 minutes.
                int ret = jobScheduler.schedule(new JobInfo.Builder(1,
                        new ComponentName(context.getPackageName(), LocalJobService.class.getName()))
                        .setMinimumLatency(60000)
                        .setOverrideDeadline(120000)
                        .setPersisted(true)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE) // 不需要联网
                        .build());
                Log.d(LocalJobService.TAG, "jobScheduler.schedule return "+ret);
            }
        }catch (Exception e){

        }

        try {
            // Errors from account sync registration are swallowed, like the scheduling errors
            // above.
            AccountSyncUtils.addAutoAccountSync(context);
        }catch (Exception e){

        }
    }

    /**
     * Reflects only this process's static flag, not the state of any other process.
     */
    public static boolean isMainProcessAlive(){
        return mainProcessInitialized;
    }
}
