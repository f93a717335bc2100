/*
 * Supplies the package-usage interface through a static factory that wraps the given Context. Its
 * launcher-time comparison returns 0 for any two package names, so callers sorting by it treat all
 * packages as equal.
 */
package com.android.settings.porting;

import android.content.Context;

class PackageUsageInstance implements
        PrivateSettingCommon.PackageUsageInstance {
    private static final String TAG = "PackageUsageInstance";
    private Context mContext;

    private PackageUsageInstance(Context context) {
        mContext = context;
    }

    public static PrivateSettingCommon.PackageUsageInstance getPackageUsageInstance(
            Context context) {
        return new PackageUsageInstance(context);
    }

    @Override
    public int compareLauncherTime(String pacakgeName1, String packageName2) {
        return 0;
    }
}
