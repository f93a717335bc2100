/*
 * A broadcast receiver whose onReceive leaves every intent and context untouched, so delivering a
 * broadcast to it has no effect.
 */
package com.android.settings.porting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OutputSettingsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
