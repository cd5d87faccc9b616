/*
 * Creates the app's account if none of its type exists and turns on automatic and 15-minute
 * periodic sync for it. Calling again adds no second account, and addPeriodicSync with the same
 * account, authority and extras replaces the earlier period instead of adding another.
 */
package com.renrimex.keepalive.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.quaderex.speederb.R;

/**
 * The app's account, of the type that res/xml/authenticator.xml declares, synced through the
 * authority of res/xml/sync_adapter.xml: each sync wakes the app.
 */
public class AccountSyncUtils {
    /**
     * 15 * 60 = 900 seconds, the unit addPeriodicSync takes.
     */
    private static final long SYNC_PERIOD_SECONDS = 15 * 60;

    public static void addAutoAccountSync(Context context) {
        String type = context.getString(R.string.account_type);
        String authority = context.getString(R.string.account_authority);
        Account account = new Account(context.getString(R.string.app_name), type);
        AccountManager accountManager = AccountManager.get(context);
        // Any account of this type counts, whatever its name.
        if (accountManager.getAccountsByType(type).length == 0) {
            // No password and no user data: the account only carries the sync.
            accountManager.addAccountExplicitly(account, null, null);
        }
        // These run on every call, even when the account already existed, so the settings are set
        // again each time.
        ContentResolver.setIsSyncable(account, authority, 1);
        ContentResolver.setSyncAutomatically(account, authority, true);
        ContentResolver.addPeriodicSync(account, authority, new Bundle(), SYNC_PERIOD_SECONDS);
    }
}
