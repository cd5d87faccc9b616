/*
 * String constants for the custom permission names this app declares.
 */
package com.quaderex.speederb;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.quaderex.speederb.permission.MIPUSH_RECEIVE";
    public static final String speederb = "getui.permission.GetuiService.com.mphone.speederb";
  }
}
