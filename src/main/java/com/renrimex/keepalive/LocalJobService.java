/*
 * JobService for job id 1. onStartJob posts the job parameters to the handler, which calls
 * jobFinished with reschedule set to true so the system queues the job again. onStopJob drops any
 * pending message and asks for no reschedule. When started directly as a service, it tries to go
 * to the foreground through IxvoRoNoticeService and asks to be restarted.
 */
package com.renrimex.keepalive;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrimex.blockchain.lockscreen.IxvoRoNoticeService;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LocalJobService extends JobService {
    public static final String TAG = "keepalive";
    /**
     * Bound to the main thread's Looper, where services are created. msg.obj must be the
     * JobParameters posted by onStartJob.
     */
    private Handler h = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                Log.d(TAG, "LocalJobService handleMessage");
            }catch (Exception e){e.printStackTrace();}
            try {
                JobParameters jobParameters = (JobParameters) msg.obj;
                jobFinished(jobParameters, true); // 循环利用
            }catch (Exception e){e.printStackTrace();}
            return true;
        }
    });


    public void startJobSheduler(){
        try {
            JobInfo.Builder b = new JobInfo.Builder(1, new ComponentName(getPackageName(), LocalJobService.class.getName()));
            // The interval is in milliseconds. Newer platform versions raise it to their own
            // minimum period.
            b.setPeriodic(10L);
            b.setPersisted(true);
            JobScheduler js = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            js.schedule(b.build());
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "LocalJobService onStartCommand");
        try {
            IxvoRoNoticeService.setForegroundFromLockScreen(this, 16777214);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "LocalJobService onStartJob");
        Message m = Message.obtain();
        m.obj = params;
        h.sendMessage(m);
        // true tells JobScheduler the work goes on until the handler calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "LocalJobService onStopJob");
        h.removeCallbacksAndMessages(null);
        // Returning false means a job stopped by the system is not rescheduled.
        return false;
    }
}
