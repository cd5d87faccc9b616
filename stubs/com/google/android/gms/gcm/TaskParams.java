package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' TaskParams, which is not served here: the task's tag.
 */
public class TaskParams {
    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
