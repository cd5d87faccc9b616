/*
 * A sync adapter whose sync does no data work and only writes a debug line, under
 * LocalJobService's tag so it sits among the other keep-alive logs.
 */
package com.renrimex.keepalive.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.renrimex.keepalive.LocalJobService;

/**
 * Syncs nothing: its work is that the system starts the app's process to run it.
 */
public class AccountSyncAdapter extends AbstractThreadedSyncAdapter {

    public AccountSyncAdapter(Context context, boolean autoInitialize) {
        // With autoInitialize true, the base class answers initialization syncs itself by marking
        // the account syncable.
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        Log.d(LocalJobService.TAG, "AccountSyncAdapter onPerformSync");
    }
}
