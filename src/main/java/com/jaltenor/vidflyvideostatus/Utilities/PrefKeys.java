/*
 * Key strings for values stored in shared preferences; as interface fields they are implicitly
 * public, static and final.
 */
package com.jaltenor.vidflyvideostatus.Utilities;

public interface PrefKeys {
    //shared preference keys here
    public static final String shKeyCheckBox = "checkBox";
    public static final String shKeyArrayListCount = "arrayListCount";
    public static final String shKeyPrefData = "PrefData";
    public static final String keyNotificationPref = "notificationKey";
    public static final String shKeyLongClickState = "longClickState";
}
