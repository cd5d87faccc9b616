/*
 * Checks what starting the application leaves behind and that the manifest declares both custom
 * permissions of the generated Manifest class.
 */
package com.quaderex.speederb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.pm.PackageManager;

import com.renrimex.keepalive.LocalJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startLoadsTheWeChatIdAndStartsKeepAlive() {
        Context app = RuntimeEnvironment.getApplication();
        // MyApplication here resolves to this package's own class; the base class is named in full
        // on the next line.
        assertTrue(app instanceof MyApplication);
        assertEquals("wx0000000000000000", com.renrimex.blockchain.MyApplication.WX_APP_ID);
        // Job id 1 is the one KeepAliveManager.initInMainProcess schedules, as KeepAliveTest also
        // checks.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1);
        assertEquals(LocalJobService.class.getName(), job.getService().getClassName());
    }

    @Test
    public void manifestDeclaresThePermissionsOfManifestJava() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // getPermissionInfo throws NameNotFoundException for an undeclared permission, so each
        // check fails the test unless the manifest declares it.
        assertEquals(Manifest.permission.MIPUSH_RECEIVE,
                pm.getPermissionInfo(Manifest.permission.MIPUSH_RECEIVE, 0).name);
        assertEquals(Manifest.permission.speederb,
                pm.getPermissionInfo(Manifest.permission.speederb, 0).name);
    }
}
