/*
 * Checks how the settings helpers read policy text from Global settings stored under "sps_smart_"
 * plus a name. Lock helpers answer true only for the exact text "true". Value helpers answer true
 * unless the text is exactly "false". The screen-lock mode is returned only when it matches a
 * known mode case for case. Further tests cover the Wi-Fi dependency of the user-network check,
 * the name passed to the output-update list, and a config save and restore that fail when their
 * files or target folders are absent.
 */
package com.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.SpeechAirUpdateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SettingsUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Writes raw text into Global settings, the store that every helper under test reads.
     */
    private void put(String key, String value) {
        Settings.Global.putString(app.getContentResolver(), key, value);
    }

    @Test
    public void locksAreOnOnlyForTheExactTextTrue() {
        // LinkedHashMap keeps insertion order, so keys are checked in the order listed and a
        // failing assert names the key that failed.
        Map<String, Predicate<Context>> locks = new LinkedHashMap<>();
        locks.put("WLANEnabled_locked", SPConfigUtils::isWlanLocked);
        locks.put("BluetoothEnabled_locked", SPConfigUtils::isBluetoothEnabledLocked);
        locks.put("AutorotateScreenEnabled_locked", SPConfigUtils::isAutorotateScreenLocked);
        locks.put("LocationAccessEnabled_locked", SPConfigUtils::isLocationAccessLocked);
        locks.put("Language_locked", SPConfigUtils::isLanguageLocked);
        locks.put("AutomaticDateTimeEnabled_locked", SPConfigUtils::isAutomaticDateTimeLocked);
        locks.put("TimeZone_locked", SPConfigUtils::isTimeZoneLocked);
        locks.put("Use24HourFormatEnabled_locked", SPConfigUtils::isUse24HourFormatLocked);
        locks.put("DateFormat_locked", SPConfigUtils::isDateFormatLocked);
        locks.put("ScreenLockMode_locked", SPConfigUtils::isScreenLockLocked);
        locks.put("ShowOwnerInfoOnLockscreen_locked", SPConfigUtils::isShowOwnerInfoOnLockscreenLocked);
        locks.put("OwnerInfo_locked", SPConfigUtils::isOwnerInfoLocked);
        locks.put("VisiblePasswordsEnabled_locked", SPConfigUtils::isVisiblePasswordsLocked);
        locks.put("UnknownSourcesEnabled_locked", SPConfigUtils::isUnknownSourcesEnabledLocked);
        locks.put("AppVerificationEnabled_locked", SPConfigUtils::isAppVerificationEnabledLocked);
        locks.put("SpellCheckerEnabled_locked", SPConfigUtils::isSpellCheckerLocked);
        locks.put("BackupRestoreEnabled_locked", SPConfigUtils::isBackupRestoreLocked);
        locks.put("GoogleAccountSetupEnabled_locked", SPConfigUtils::isGoogleAccountSetupLocked);
        locks.put("Wallpaper_locked", SPConfigUtils::isWallpaperLocked);
        locks.put("ScreenLockPIN_locked", SPConfigUtils::isScreenLockPinLocked);
        locks.put("ScreenLockPassword_locked", SPConfigUtils::isScreenLockPasswordLocked);
        locks.put("DeveloperOptionsEnabled_locked", SPConfigUtils::isDeveloperOptionsLocked);
        // Each key runs three steps. Unset gives false. "TRUE" still gives false because the match
        // is case-sensitive. Only "true" turns the lock on.
        for (Map.Entry<String, Predicate<Context>> lock : locks.entrySet()) {
            String key = "sps_smart_" + lock.getKey();
            assertFalse(key, lock.getValue().test(app));
            put(key, "TRUE");
            assertFalse(key, lock.getValue().test(app));
            put(key, "true");
            assertTrue(key, lock.getValue().test(app));
        }
    }

    @Test
    public void valuesAreOnUnlessTheExactTextFalse() {
        Map<String, Predicate<Context>> values = new LinkedHashMap<>();
        values.put("VPNEnabled_value", SPConfigUtils::isVPNEnabled);
        values.put("UninstallAppEnabled_value", SPConfigUtils::isUninstallAppLocked);
        values.put("GoogleAccountSetupEnabled_value", SPConfigUtils::isGoogleAccountSetupEnable);
        // This mirrors the lock check: unset and "no" both count as on, and only the exact text
        // "false" turns the value off.
        for (Map.Entry<String, Predicate<Context>> value : values.entrySet()) {
            String key = "sps_smart_" + value.getKey();
            assertTrue(key, value.getValue().test(app));
            put(key, "no");
            assertTrue(key, value.getValue().test(app));
            put(key, "false");
            assertFalse(key, value.getValue().test(app));
        }
        // After the loop, the UninstallAppEnabled_value key holds "false", and
        // isUninstallAppEnabled answers false for it.
        assertFalse(SPConfigUtils.isUninstallAppEnabled(app));
    }

    @Test
    public void userNetworksFollowWifiUnlessTheValueIsFalse() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The result needs Wi-Fi on and a value other than "false". With Wi-Fi on and no value it
        // is true. "false" turns it off. With "true" it is still false once Wi-Fi is off.
        wifi.setWifiEnabled(true);
        assertTrue(SPConfigUtils.isUserNetWorkLocked(app));
        put("sps_smart_UserNetworksEnabled_value", "false");
        assertFalse(SPConfigUtils.isUserNetWorkLocked(app));
        put("sps_smart_UserNetworksEnabled_value", "true");
        wifi.setWifiEnabled(false);
        assertFalse(SPConfigUtils.isUserNetWorkLocked(app));
    }

    @Test
    public void screenLockModeIsOneOfTheKnownModes() {
        // With no value stored, the mode is null rather than a default.
        assertNull(SPConfigUtils.getScreenLockMode(app));
        put("sps_smart_ScreenLockMode_value", "PIN");
        assertEquals("PIN", SPConfigUtils.getScreenLockMode(app));
        put("sps_smart_ScreenLockMode_value", "pin");
        // Lower-case "pin" is not accepted, so text that is not a known mode, case included,
        // yields null.
        assertNull(SPConfigUtils.getScreenLockMode(app));
    }

    @Test
    public void speechAirOutputUpdateGetsTheSettingName() {
        // UPDATED_SETTINGS is a static list that lives across tests, so it is emptied first to
        // make index 0 the entry from this call.
        SpeechAirUpdateUtil.UPDATED_SETTINGS.clear();
        SPConfigUtils.sendSPSMakeSPOutBrocast(app, "WLANEnabled");
        assertEquals("WLANEnabled", SpeechAirUpdateUtil.UPDATED_SETTINGS.get(0));
    }

    @Test
    public void pdroutConfigIsNeitherSavedNorRestoredWithoutItsFilesOrWhenTheCopyFails() throws Exception {
        // Folder under external storage that the save and restore steps use as the internal copy
        // location.
        File internalDir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.speech/files/settings");
        // With no config files, both directions report failure. Afterwards the internal folder
        // exists and ctl.start stays empty, so no service start was requested.
        assertFalse(SAPDRoutConfigUtil.savePDRoutConfigToSystemPartition());
        assertFalse(SAPDRoutConfigUtil.restorePDRoutConfigToInternalStorage());
        assertTrue(internalDir.isDirectory());
        assertEquals("", SystemProperties.get("ctl.start"));
        // the system partition has no uninstall_app folder to copy into
        assertTrue(new File(internalDir, "PDRout.config").createNewFile());
        assertFalse(SAPDRoutConfigUtil.savePDRoutConfigToSystemPartition());
    }
}
