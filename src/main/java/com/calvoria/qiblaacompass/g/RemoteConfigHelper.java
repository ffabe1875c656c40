/*
 * Static reads of Firebase Remote Config parameters by name. They fall back to null for strings
 * and false for booleans whenever getInstance returns null.
 */
package com.calvoria.qiblaacompass.g;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigHelper
{
    public static String getRemoteString(String remoteParam) {
        if(FirebaseRemoteConfig.getInstance() != null)
            return FirebaseRemoteConfig.getInstance().getString(remoteParam);
        return null;
    }

    public static boolean getRemoteBoolean(String remoteParam) {
        if(FirebaseRemoteConfig.getInstance() != null)
            return FirebaseRemoteConfig.getInstance().getBoolean(remoteParam);
        return false;
    }
}
