/*
 * Receiver with an empty onReceive, so broadcasts sent to it cause no action.
 */
package com.renrimex.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
