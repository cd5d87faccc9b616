package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Google Play services' GcmTaskService, which is not served here: the task that its
 * start intent carries (the extra "tag") is handed to onRunTask, as the scheduler does.
 */
public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Runs the task right away on the caller's thread, unlike Play services, which runs it
            // on a background thread.
            onRunTask(new TaskParams(intent.getStringExtra("tag")));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
