/*
 * Checks the keep-alive pieces under Robolectric: started services go to the foreground and
 * survive a refusal, initInMainProcess schedules job 1 and sets up the account sync, the sync
 * service binds a sync adapter, LocalJobService finishes its job unless stopped, boot-completed
 * reaches BootCompleteReceiver, and the GCM task runs. The application's own start already calls
 * initInMainProcess, so tests that read the scheduler or accounts clear them first.
 */
package com.renrimex.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.gcm.TaskParams;
import com.quaderex.speederb.R;
import com.renrimex.blockchain.thirdsdk.push.gcm.CustomService;
import com.renrimex.keepalive.account.AccountAuthenticatorService;
import com.renrimex.keepalive.account.AccountSyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowService;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);

    @Test
    public void startedServicesGoToTheForegroundAndCatchItsRefusal() {
        // Each of these four services must go to the foreground when started and survive
        // startForeground throwing.
        List<Class<? extends Service>> services = Arrays.asList(CustomService.class,
                LocalJobService.class, AccountSyncService.class, AccountAuthenticatorService.class);
        for (Class<? extends Service> type : services) {
            Service service = Robolectric.buildService(type).create().startCommand(0, 1).get();
            // startCommand(0, 1) runs onStartCommand, which is where these services call
            // startForeground; 16777214 is the id they all use.
            assertEquals(16777214, shadowOf(service).getLastForegroundNotificationId());

            Service refused = Robolectric.buildService(type).create().get();
            ShadowService shadow = shadowOf(refused);
            // Makes startForeground throw an IllegalStateException, as the system may when a
            // service is started from the background; an exception escaping onStartCommand would
            // fail the test.
            shadow.setThrowInStartForeground(new IllegalStateException("not allowed"));
            refused.onStartCommand(new Intent(), 0, 1);
            // Id 0 means no foreground notification was recorded.
            assertEquals(0, shadow.getLastForegroundNotificationId());
        }
    }

    @Test
    public void initInMainProcessSchedulesTheJobAndTheAccountSync() {
        // Clears what the application's own start scheduled, so the job found below comes from
        // this call.
        jobScheduler.cancelAll();
        String type = app.getString(R.string.account_type);
        String authority = app.getString(R.string.account_authority);
        AccountManager accountManager = AccountManager.get(app);
        // Removes existing accounts so the check below sees addAutoAccountSync create one.
        for (Account account : accountManager.getAccountsByType(type)) {
            accountManager.removeAccountExplicitly(account);
        }

        KeepAliveManager.initInMainProcess(app);

        JobInfo job = jobScheduler.getPendingJob(1);
        assertEquals(LocalJobService.class.getName(), job.getService().getClassName());
        // A minimum latency of 60 s and a deadline of 120 s make this a one-off job, unlike the
        // periodic one from startJobSheduler.
        assertEquals(60000, job.getMinLatencyMillis());
        assertEquals(120000, job.getMaxExecutionDelayMillis());
        // A persisted job is kept across reboots.
        assertTrue(job.isPersisted());
        Account account = accountManager.getAccountsByType(type)[0];
        assertTrue(ContentResolver.getSyncAutomatically(account, authority));
        // Exactly one periodic sync: the 15-minute one from AccountSyncUtils.
        assertEquals(1, ContentResolver.getPeriodicSyncs(account, authority).size());
        assertTrue(KeepAliveManager.isMainProcessAlive());
    }

    @Test
    public void boundSyncServiceGivesTheSyncAdapter() throws Exception {
        AccountSyncService service = Robolectric.buildService(AccountSyncService.class).create().get();
        // This descriptor shows onBind returns the binder of a sync adapter, the interface the
        // system's sync manager calls.
        assertEquals("android.content.ISyncAdapter",
                service.onBind(new Intent()).getInterfaceDescriptor());
    }

    @Test
    public void startedJobIsFinishedOnTheMainLooperUnlessStopped() {
        LocalJobService service = Robolectric.buildService(LocalJobService.class).create().get();
        // true means the job keeps running after onStartJob returns; its finish is a task posted
        // to the main looper, so nothing has finished yet.
        assertTrue(service.onStartJob(null));
        assertFalse(shadowOf(service).getIsJobFinished());
        // Running the posted task finishes the job and asks for a reschedule.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).getIsJobFinished());
        assertTrue(shadowOf(service).getIsRescheduleNeeded());

        LocalJobService stopped = Robolectric.buildService(LocalJobService.class).create().get();
        stopped.onStartJob(null);
        // onStopJob returns false, asking no reschedule, and the pending finish task must then do
        // nothing: the stopped job is never reported finished.
        assertFalse(stopped.onStopJob(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(stopped).getIsJobFinished());
    }

    @Test
    public void startJobShedulerSchedulesAPeriodicJob() {
        // cancelAll first so the check can't see the one-off job 1 left by the application's
        // start.
        jobScheduler.cancelAll();
        Robolectric.buildService(LocalJobService.class).create().get().startJobSheduler();
        assertTrue(jobScheduler.getPendingJob(1).isPeriodic());
    }

    @Test
    public void bootCompletedReachesTheReceiver() {
        // Looks up the receivers the manifest registers for boot-completed; only the receiver's
        // presence is checked.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED))
                .stream().anyMatch(receiver -> receiver instanceof BootCompleteReceiver));
    }

    @Test
    public void gcmTaskRunsAndSucceeds() {
        // GcmTaskService turns the tag extra into the TaskParams handed to onRunTask.
        CustomService service = Robolectric.buildService(CustomService.class,
                new Intent().putExtra("tag", "keepalive")).create().startCommand(0, 1).get();
        // One log line under GcmTask shows onRunTask ran once on start.
        assertEquals(1, ShadowLog.getLogsForTag("GcmTask").size());
        // 0 is GcmNetworkManager.RESULT_SUCCESS.
        assertEquals(0, service.onRunTask(new TaskParams("keepalive")));
    }
}
