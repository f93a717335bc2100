/*
 * Implements the Miracast interface with fixed answers: Wi-Fi display is always reported off and
 * unsupported, and setWifiDisplayOn does nothing. The factory returns a new instance that keeps
 * the given context.
 */
package com.android.settings.porting;

import android.content.Context;

class MiracastInstance implements PrivateSettingCommon.MiracastInterface {

    private static final String TAG = "MiracastInstance";
    private Context mContext;

    private MiracastInstance(Context context) {
        mContext = context;
    }

    public static PrivateSettingCommon.MiracastInterface getMiracastInstance(Context context) {
        return new MiracastInstance(context);
    }

    public boolean isWifiDisplayOn() {
        return false;
    }

    public boolean isWfdSupport() {
        return false;
    }
    public void setWifiDisplayOn(boolean on) {

    }

}
