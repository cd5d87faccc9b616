package com.android.messaging;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in: the messaging part of the full program is not in this repository and no registry
 * serves it. It has the members that the app calls and does nothing, so the app starts.
 */
public class BugleApplication {

    public void onCreate(Context context) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }
}
