/*
 * Reads lock and value flags stored as strings in Settings.Global under keys prefixed
 * "sps_smart_", and passes setting-change notices to the imported update utility. Each method
 * takes a Context, gets its ContentResolver, reads one key and maps the string to a result; no
 * state is shared and no call order is needed. Keys ending in "_locked" count as locked only for
 * the exact string "true", so a missing key (null) or any other text means unlocked. Keys ending
 * in "_value" default to true, and only an exact "true" or "false" overrides that default.
 */
package com.android.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.util.SpeechAirUpdateUtil;

/**
 * All members are static, so callers use the class directly with whatever Context they hold.
 */
public class SPConfigUtils {
    private static String TAG = "SPConfigUtils";

    /*
     * Asks SpeechAirUpdateUtil to update the SA_out config for the given setting.
     */
    public static void sendSPSMakeSPOutBrocast(Context context, String settingName) {
        // The name is logged first, so a failure inside the update call still leaves a trace of
        // which setting triggered it.
        Log.i(TAG, "sendSPSMakeSPOutBrocast " + settingName);
        // This method sends no broadcast itself; all its work is this one call with the caller's
        // context and setting name.
        SpeechAirUpdateUtil.updateSAoutConfig(context, settingName);
    }

    /*
     * Network settings locks.
     */
    public static boolean isWlanLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String state = Settings.Global.getString(resolver,
                "sps_smart_WLANEnabled_locked");
        // The literal comes first in the comparison, so a missing key, which getString returns as
        // null, gives false rather than throwing. The match is case-sensitive, so "TRUE" also
        // reads as unlocked.
        return "true".equals(state);
    }

    public static boolean isUserNetWorkLocked(Context context) {
        // Wi-Fi state is read before the setting, and both feed the result.
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = wm.isWifiEnabled();
        ContentResolver resolver = context.getContentResolver();
        String enabled = Settings.Global.getString(resolver,
                "sps_smart_UserNetworksEnabled_value");
        // The default of true means an absent or malformed setting leaves the result to Wi-Fi
        // state alone.
        boolean configEnabled = true;
        // Only the two exact strings change the default. For example, null, "True" or "1" all keep
        // it at true.
        if ("true".equals(enabled) || "false".equals(enabled)) {
            configEnabled = "true".equals(enabled);
        }
        // Result table: key missing and Wi-Fi on gives true; "false" with Wi-Fi on gives false;
        // "true" with Wi-Fi off gives false. True therefore needs both Wi-Fi on and the setting
        // not explicitly "false".
        if (configEnabled) {
            return wifiEnabled;
        }
        return false;
    }

    public static boolean isBluetoothEnabledLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String enabled = Settings.Global.getString(resolver,
                "sps_smart_BluetoothEnabled_locked");
        // Same strict rule as the other "_locked" readers: only the exact string "true" means
        // locked.
        boolean isBluetoothEnabled = "true".equals(enabled);
        return isBluetoothEnabled;
    }

    public static boolean isVPNEnabled(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String enabled = Settings.Global.getString(resolver,
                "sps_smart_VPNEnabled_value");
        // The default is true, unlike the lock readers, so "yes", an empty string or a missing key
        // all return true.
        boolean isVPNEnabled = true;
        if ("true".equals(enabled) || "false".equals(enabled)) {
            isVPNEnabled = "true".equals(enabled);
        }
        return isVPNEnabled;
    }

    /**
     * Lock state of the Autorotate screen switch
     */
    public static boolean isAutorotateScreenLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String autoRotate = Settings.Global.getString(resolver,
                "sps_smart_AutorotateScreenEnabled_locked");
        boolean isLocked = "true".equals(autoRotate);
        return isLocked;
    }

    /**
     * Reads the uninstall app value switch; defaults to true.
     */
    public static boolean isUninstallAppLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String enabled = Settings.Global.getString(resolver,
                "sps_smart_UninstallAppEnabled_value");
        // This reads the same "_value" key as isUninstallAppEnabled and applies the same mapping,
        // so the two methods return identical results for any stored string.
        boolean isLocked = true;
        if ("true".equals(enabled) || "false".equals(enabled)) {
            isLocked = "true".equals(enabled);
        }
        return isLocked;
    }

    public static boolean isUninstallAppEnabled(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String enabled = Settings.Global.getString(resolver,
                "sps_smart_UninstallAppEnabled_value");
        boolean isEnabled = true;
        // A stored "false" is the only way to get false here; every other string keeps the default
        // of true.
        if ("true".equals(enabled) || "false".equals(enabled)) {
            isEnabled = "true".equals(enabled);
        }
        return isEnabled;
    }

    /**
     * Lock state of the location access switch
     */
    public static boolean isLocationAccessLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_LocationAccessEnabled_locked");
        // A missing key means unlocked, so location access stays editable unless the key is set to
        // exactly "true".
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    /**
     * Lock state of the language settings
     */
    public static boolean isLanguageLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_Language_locked");
        // The language lock uses the strict "true" match; for example, "true " with a trailing
        // space is not locked.
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    /**
     * Date and time settings locks
     */
    public static boolean isAutomaticDateTimeLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_AutomaticDateTimeEnabled_locked");
        // The four date and time readers below use separate keys, so each switch can be locked on
        // its own.
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isTimeZoneLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_TimeZone_locked");
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isUse24HourFormatLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_Use24HourFormatEnabled_locked");
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isDateFormatLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_DateFormat_locked");
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    /**
     * Security settings locks
     */
    public static boolean isScreenLockLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_ScreenLockMode_locked");
        // This lock key is separate from the "_value" key that getScreenLockMode reads, so the
        // lock state and the chosen mode are stored and checked independently.
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isShowOwnerInfoOnLockscreenLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_ShowOwnerInfoOnLockscreen_locked");
        // Showing owner info and editing the owner info text each have their own lock key, read
        // here and in the next method.
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isOwnerInfoLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_OwnerInfo_locked");
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isVisiblePasswordsLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_VisiblePasswordsEnabled_locked");
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isUnknownSourcesEnabledLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_UnknownSourcesEnabled_locked");
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isAppVerificationEnabledLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_AppVerificationEnabled_locked");
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isSpellCheckerLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_SpellCheckerEnabled_locked");
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isBackupRestoreLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_BackupRestoreEnabled_locked");
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isGoogleAccountSetupLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_GoogleAccountSetupEnabled_locked");
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isGoogleAccountSetupEnable(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_GoogleAccountSetupEnabled_value");
        // Unlike isGoogleAccountSetupLocked above, this reads the "_value" key with a default of
        // true, so a device with neither key set reports setup enabled and not locked.
        boolean isEnable = true;
        if ("true".equals(access) || "false".equals(access)) {
            isEnable = "true".equals(access);
        }
        return isEnable;
    }

    public static boolean isWallpaperLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_Wallpaper_locked");
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static String getScreenLockMode(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String mode = Settings.Global.getString(resolver,
                "sps_smart_ScreenLockMode_value");
        // Starts as null, and stays null unless the stored string is one of the accepted mode
        // names.
        String screenLockMode = null;
        // The match is exact and case-sensitive. For example, "PIN" returns "PIN", while "pin",
        // "Pattern" or a missing key return null, so callers must handle null.
        if ("None".equals(mode) || "Slide".equals(mode) || "PIN".equals(mode) || "Password".equals(mode)) {
            screenLockMode = mode;
        }
        return screenLockMode;
    }

    public static boolean isScreenLockPinLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_ScreenLockPIN_locked");
        // The PIN and password locks have separate keys from the general screen lock key, so each
        // can be locked on its own.
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    public static boolean isScreenLockPasswordLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_ScreenLockPassword_locked");
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

    /**
     * Developer options lock
     */
    public static boolean isDeveloperOptionsLocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String access = Settings.Global.getString(resolver,
                "sps_smart_DeveloperOptionsEnabled_locked");
        // Strict match again: the developer options stay unlocked unless the key holds exactly
        // "true".
        boolean isLocked = "true".equals(access);
        return isLocked;
    }

}
