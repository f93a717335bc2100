/*
 * These tests check the app manager, box-name, locale, hotspot, Miracast and package-usage
 * instances, each built from the Robolectric application. They work through shadowed system
 * services, settings, system properties and recorded broadcasts. One test also edits a temporary
 * INI file directly through the box-name file helper. MarketCodes is reset to 0, 0 after each test
 * because some instances choose their behaviour from it.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;

import com.android.settings.testing.ShadowActivityManagerNativeWithConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The shadow exposes the activity-manager configuration, so the locale test can read the locale
 * that updateLocale sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowActivityManagerNativeWithConfig.class)
public class FrameworkJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        MarketCodes.set(0, 0);
    }

    @Test
    public void appManagerGivesMemoryAndDeliversPackageSize() {
        PrivateSettingCommon.IAppMgr appMgr = PrivateSettingCommon.getAppMgrInstance(app);
        ActivityManager.MemoryInfo threshold = new ActivityManager.MemoryInfo();
        // availMem starts at -1 and ends at 0, the availMem of the memory info given to the
        // shadow, which shows that getMemoryInfo overwrites the field.
        threshold.secondaryServerThreshold = Long.MAX_VALUE;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(threshold);
        PrivateSettingCommon.MemInfo mem = new PrivateSettingCommon.MemInfo();
        mem.availMem = -1;
        appMgr.getMemoryInfo(mem);
        assertEquals(0, mem.availMem);

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.player";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        PackageStats stats = new PackageStats(info.packageName);
        stats.codeSize = 4096;
        // The size callback runs on the main looper, so it is seen only after idling, and it
        // carries the registered 4096-byte code size.
        shadowOf(app.getPackageManager()).addPackage(info, stats);
        List<PackageStats> delivered = new ArrayList<>();
        appMgr.getPackageSizeInfo(info.packageName, (s, ok) -> delivered.add(s));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, delivered.size());
        assertEquals(4096, delivered.get(0).codeSize);
    }

    @Test
    public void boxNameAndItsListAreKeptForTheSettingsApp() throws Exception {
        PrivateSettingCommon.PersonalInterface personal = PrivateSettingCommon.getPersonalInstance(app);
        assertEquals("Mebox", personal.getStbName());
        // With ItemType set to "custom", the name is read from the Item-100 setting instead of the
        // default.
        Settings.System.putString(app.getContentResolver(), "ItemType", "custom");
        Settings.System.putString(app.getContentResolver(), "Item-100", "Living room");
        assertEquals("Living room", personal.getStbName());

        List<HashMap<String, String>> names = personal.getStbNameList();
        // The list has the preset count of entries while the count reads 4. Adding a duplicate and
        // replacing an unknown name both fail.
        assertEquals(PrivateSettingCommon.STB_NAME_PRESET_COUNT, names.size());
        assertEquals(4, personal.getStbNameCount());
        assertTrue(personal.addStbName("Bedroom"));
        assertFalse(personal.addStbName("Bedroom"));
        assertTrue(personal.replaceStbName("Bedroom", "Kitchen"));
        assertFalse(personal.replaceStbName("Nowhere", "Hall"));
        // The replaced name sits at index 4, and deleting it brings the count back to 4.
        assertEquals("Kitchen", personal.getStbNameList().get(4).get(PrivateSettingCommon.KEY_STBNAME_DISPLAY));
        personal.delStbName("Kitchen");
        assertEquals(4, personal.getStbNameCount());

        // setStbName writes Item-100 and sends the name-change broadcast, which is the first one
        // recorded.
        personal.setStbName("Study");
        assertEquals("Study", Settings.System.getString(app.getContentResolver(), "Item-100"));
        assertEquals("com.android.zte.SETTING_STBNAME_CHANGE", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // a key missing from its section is added there, not set in a later section
        File ini = File.createTempFile("PrivateSetting", ".ini");
        // The file uses CRLF line ends and holds ItemNo only in the later Backup section, so a
        // wrong lookup would overwrite 7.
        Files.writeString(ini.toPath(), "[Common]\r\nItemType=default\r\n[Backup]\r\nItemNo=7\r\n");
        assertTrue(StbNameFileUtil.setKeyValue(ini.getPath(), "Common", "ItemNo", "3"));
        assertEquals("3", StbNameFileUtil.getKeyValue(ini.getPath(), "Common", "ItemNo", ""));
        assertEquals("7", StbNameFileUtil.getKeyValue(ini.getPath(), "Backup", "ItemNo", ""));
    }

    @Test
    public void defaultBoxNameComesFromTheModelsString() {
        // With these market and operator codes, the default name comes from the model property,
        // and here only the part before "-A" is kept.
        SystemProperties.set("config.MarketCode", "99");
        SystemProperties.set("config.OperatorsCode", "10");
        SystemProperties.set("ro.product.model", "HC100-A");
        assertEquals("HC100", PrivateSettingCommon.getPersonalInstance(app).getStbName());
    }

    @Test
    public void localeUpdatesTheConfigurationAndTheLanguageCode() {
        PrivateSettingCommon.LocaleInputInterface locale = PrivateSettingCommon.getLocaleInfoInstance();
        // Both underscore and hyphen forms are accepted: fr_FR stores language code 3, hy_AM
        // stores 23 and ru-RU stores 4. "french" is ignored, so the code stays at 4.
        locale.updateLocale("fr_FR");
        assertEquals(Locale.FRANCE, ShadowActivityManagerNativeWithConfig.configuration.getLocales().get(0));
        assertEquals(3, new ClientManager().GetConfigInteger("Common", "Language"));
        locale.updateLocale("hy_AM");
        assertEquals(23, new ClientManager().GetConfigInteger("Common", "Language"));
        locale.updateLocale("ru-RU");
        assertEquals(4, new ClientManager().GetConfigInteger("Common", "Language"));
        locale.updateLocale("french");
        assertEquals(4, new ClientManager().GetConfigInteger("Common", "Language"));

        // A display name is given for a language and country pair, but a bare "fr" gives null.
        assertEquals("français", locale.getDisplayLanguage("fr_FR"));
        assertNull(locale.getDisplayLanguage("fr"));
        assertEquals(Locale.getDefault().toString(), locale.getCurrentLanguage());
    }

    @Test
    public void hotspotStateConfigurationAndListener() {
        PrivateSettingCommon.WifiApInterface ap = PrivateSettingCommon.getWifiApInstance(app);
        // An empty SSID fails, type 2 with a five-character password fails, and an open network
        // with no password passes. Saving with type 7 fails.
        assertFalse(ap.validate("", 0, ""));
        assertFalse(ap.validate("Box", 2, "short"));
        assertTrue(ap.validate("Box", 0, ""));
        assertFalse(ap.saveWifiApConfiguration("Box", 7, "password1"));

        // The four-argument save also stores the hidden flag, and each value reads back through
        // its own getter.
        assertTrue(ap.saveWifiApConfiguration("Box", 2, "password1", true));
        WifiConfiguration config = ap.getWifiApConfiguration();
        assertEquals("Box", ap.getWifiApSsid(config));
        assertEquals(2, ap.getWifiApSecurityType(config));
        assertEquals("password1", ap.getWifiApPassword(config));
        assertTrue(ap.getWifiApHide(config));
        assertTrue(ap.saveWifiApConfiguration("Open", 0, ""));
        assertEquals(0, ap.getWifiApSecurityType(ap.getWifiApConfiguration()));

        // updateWifiApConfiguration changes the passed config in place, so an open type leaves an
        // empty password.
        ap.updateWifiApConfiguration(config, "Box2", 0, "");
        assertEquals("Box2", config.SSID);
        assertEquals(0, ap.getWifiApSecurityType(config));
        assertEquals("", ap.getWifiApPassword(config));

        List<Integer> states = new ArrayList<>();
        // The listener receives both states in order once the looper idles, and setting it to null
        // detaches it.
        ap.setStateListener(states::add);
        app.sendBroadcast(new Intent(WifiManager.WIFI_AP_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_AP_STATE, WifiManager.WIFI_AP_STATE_ENABLING));
        app.sendBroadcast(new Intent(WifiManager.WIFI_AP_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_AP_STATE, WifiManager.WIFI_AP_STATE_FAILED));
        shadowOf(Looper.getMainLooper()).idle();
        ap.setStateListener(null);
        assertEquals(List.of(PrivateSettingCommon.WIFI_AP_STATE_ENABLING, PrivateSettingCommon.WIFI_AP_STATE_FAILED), states);
        // The broadcasts never change the shadow Wi-Fi manager, so the direct state query still
        // reports disabled.
        assertEquals(PrivateSettingCommon.WIFI_AP_STATE_DISABLED, ap.getWifiApState());
        assertFalse(ap.isWifiApEnabled());
    }

    @Test
    public void miracastAndPackageUsageAreAsMeant() {
        PrivateSettingCommon.MiracastInterface miracast = PrivateSettingCommon.getMiracastInstance(app);
        // Miracast stays off even after it is turned on, and comparing launch times of two unknown
        // packages gives 0.
        miracast.setWifiDisplayOn(true);
        assertFalse(miracast.isWfdSupport());
        assertFalse(miracast.isWifiDisplayOn());
        assertEquals(0, PrivateSettingCommon.getPackageUsageInstance(app).compareLauncherTime("a.b", "c.d"));
    }
}
