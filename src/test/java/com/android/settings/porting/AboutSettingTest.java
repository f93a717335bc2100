/*
 * Checks the about-device data source: versions come from system properties, config values come
 * from ClientManager, and version and model strings are rewritten per market. When a version
 * property is empty, the source asks the upgrade component over a bus, which BusPeer answers here.
 * MarketCodes.set holds state beyond a single test, so tearDown puts it back to 0 and closes any
 * peer before the next test.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemProperties;

import com.android.settings.testing.BusPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutSettingTest {
    private BusPeer upgrade;

    @After
    public void tearDown() {
        // Resets the market codes and closes the bus peer so that neither carries into the next
        // test.
        MarketCodes.set(0, 0);
        if (upgrade != null) {
            upgrade.close();
        }
    }

    @Test
    public void versionsComeFromPropertiesAndModesAndIdsFromConfig() {
        SystemProperties.set("ro.build.zte.version", "V1.2.3");
        SystemProperties.set("ro.product.info.hardware", "HW-B");
        // Recovery and logo values keep only their first space-separated token: "R5 2020-01-01"
        // reads as "R5" and "L9 x" as "L9".
        SystemProperties.set("ro.product.version.recovery", "R5 2020-01-01");
        SystemProperties.set("ro.product.version.uboot", "U7");
        SystemProperties.set("ro.product.version.logo", "L9 x");
        // Config entries are section, key and value. CfgVersion comes from section Version, and
        // the two ids come from section Common.
        ClientManager cfg = new ClientManager();
        cfg.SetConfigString("Version", "CfgVersion", "cfg-3");
        cfg.SetConfigString("Common", "ProductID", "SN001");
        cfg.SetConfigString("Common", "DeviceID", "DEV001");

        PrivateSettingCommon.AboutInterface about = PrivateSettingCommon.getAboutInstance();
        about.setStartMode(2);
        about.setUiMode(1);
        assertEquals("V1.2.3", about.getSWVersion());
        assertEquals("HW-B", about.getHWVersion());
        assertEquals("R5", about.getRecoveryVersion());
        assertEquals("U7", about.getUbootVersion());
        assertEquals("L9", about.getLogoVersion());
        assertEquals("cfg-3", about.getCfgVersion());
        assertEquals(2, about.getStartMode());
        assertEquals(1, about.getUiMode());
        assertEquals("SN001", about.getDeviceSerialId());
        assertEquals("DEV001", about.getDeviceId());
    }

    @Test
    public void emptyVersionPropertiesAreAskedOfTheUpgradeComponent() {
        PrivateSettingCommon.AboutInterface about = PrivateSettingCommon.getAboutInstance();
        // With no uboot property and no peer yet, the answer is null.
        assertNull(about.getUbootVersion());
        // The handler replies with "module-" plus the int decoded from the request bytes, so each
        // result shows the request number its getter sent: 16 for recovery, 17 for uboot, 18 for
        // logo.
        upgrade = new BusPeer(PrivateSettingCommon.ProductEvtClass.C_UPGRADE, (cmd, data, len, reply, replyLen) -> {
            BusPeer.putText(reply, 0, "module-" + UtilsInstance.byteToInt(data));
            return 0;
        });
        assertEquals("module-16", about.getRecoveryVersion());
        assertEquals("module-17", about.getUbootVersion());
        assertEquals("module-18", about.getLogoVersion());
        // no hardware property and no /etc/hw.inf
        MarketCodes.set(PrivateSettingCommon.Utils.SICHUAN, PrivateSettingCommon.Utils.CHINA_DIANXIN);
        assertNull(PrivateSettingCommon.getAboutInstance().getHWVersion());
    }

    @Test
    public void softwareVersionFollowsTheMarketRules() {
        SystemProperties.set("ro.build.version.incremental", "V81011315.1001");
        SystemProperties.set("ro.product.build.date", "2020-05-01");
        // The default market joins the incremental version and the build date with one space;
        // TONGYONG drops the date.
        assertEquals("V81011315.1001 2020-05-01", PrivateSettingCommon.getAboutInstance().getSWVersion());
        MarketCodes.set(PrivateSettingCommon.Utils.TONGYONG, PrivateSettingCommon.Utils.CHINA_DIANXIN);
        assertEquals("V81011315.1001", PrivateSettingCommon.getAboutInstance().getSWVersion());
    }

    @Test
    public void modelIsRenamedForTheMarket() {
        SystemProperties.set("ro.product.model", "B860AV1.1-T2");
        // The default market drops the model's final character; HAINAN drops the whole dash
        // suffix.
        assertEquals("B860AV1.1-T", PrivateSettingCommon.getAboutInstance().getDeviceModel());
        MarketCodes.set(PrivateSettingCommon.Utils.HAINAN, PrivateSettingCommon.Utils.CHINA_DIANXIN);
        assertEquals("B860AV1.1", PrivateSettingCommon.getAboutInstance().getDeviceModel());
    }
}
