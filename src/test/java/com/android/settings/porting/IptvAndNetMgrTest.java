/*
 * Checks the IPTV and network-manager facades from PrivateSettingCommon by what they write to and
 * read from the configuration store that ClientManager reaches. setUp seeds the Pltm_option keys
 * that each platform flag copies from. Tests that need another market set the codes through
 * MarketCodes, and tearDown puts them back to 0 so no market carries into the next test. Posted
 * events are checked with a BusPeer that records them.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.android.settings.testing.BusPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IptvAndNetMgrTest {
    /**
     * Shares the configuration sections the facades use, so values set here are what they read,
     * and what they write can be asserted here.
     */
    private final ClientManager cfg = new ClientManager();

    @Before
    public void setUp() {
        // The codes are static fields, so a value left behind would switch branches; 0,0 is the
        // default market for the tests below.
        MarketCodes.set(0, 0);
        cfg.SetConfigString("Pltm_option", "ZTEEPG2HomePage", "http://zte.epg/home");
        cfg.SetConfigString("Pltm_option", "HWEPG2HomePage", "http://hw.epg/home");
        cfg.SetConfigString("Pltm_option", "ZTEEPG2ConfigServer", "http://zte.cfg/");
        cfg.SetConfigString("Pltm_option", "ZTEVersionServer", "http://zte.up/");
        cfg.SetConfigString("Pltm_option", "ZTENMG2ACSAddr", "http://zte.acs/");
    }

    @After
    public void tearDown() {
        MarketCodes.set(0, 0);
    }

    @Test
    public void iptvSettingsAreStoredPerPlatformFlag() {
        PrivateSettingCommon.IptvInterface iptv = PrivateSettingCommon.getIPTVInfoInstance(RuntimeEnvironment.getApplication());
        iptv.setServiceProvider(PrivateSettingCommon.MAIN_SERVER_HW_FLAG);
        assertEquals(PrivateSettingCommon.MAIN_SERVER_HW_FLAG, iptv.getServiceProvider());

        // With the HW flag the argument is ignored and the HWEPG2HomePage value is copied into
        // Common HomePage.
        assertTrue(iptv.setServerAddr("ignored", PrivateSettingCommon.MAIN_SERVER_HW_FLAG));
        assertEquals("http://hw.epg/home", cfg.GetConfigString("Common", "HomePage"));
        cfg.SetConfigInteger("Common", "ServiceType", 1);
        cfg.SetConfigString("Pltm_option", "FHEPGHomePage", "http://fh.epg:8080");
        assertTrue(iptv.setServerAddr("ignored", PrivateSettingCommon.MAIN_SERVER_FH_FLAG));
        assertEquals("http://fh.epg:8080/aaa/login", cfg.GetConfigString("Common", "HomePage"));
        cfg.SetConfigInteger("Common", "ServiceType", 0);
        // Only the custom flag keeps the caller's address; reading with the ZTE flag still gives
        // the seeded value.
        assertTrue(iptv.setServerAddr("http://custom/", PrivateSettingCommon.MAIN_SERVER_CUSTOM_FLAG));
        assertEquals("http://custom/", iptv.getServerAddr(PrivateSettingCommon.MAIN_SERVER_CUSTOM_FLAG));
        assertEquals("http://zte.epg/home", iptv.getServerAddr(PrivateSettingCommon.MAIN_SERVER_ZTE_FLAG));
        // The "x" is ignored for the ZTE flag, and the seeded config server comes back through
        // getSubServerAddr.
        assertTrue(iptv.setConfigServerAddr("x", PrivateSettingCommon.MAIN_SERVER_ZTE_FLAG));
        assertEquals("http://zte.cfg/", iptv.getSubServerAddr());
        assertTrue(iptv.setConfigServerAddr("x", PrivateSettingCommon.MAIN_SERVER_FH_FLAG));
        assertEquals("", iptv.getConfigServerAddr(PrivateSettingCommon.MAIN_SERVER_CUSTOM_FLAG));
    }

    @Test
    public void flagsOutsideTheAcceptedSetAreRefused() {
        PrivateSettingCommon.IptvInterface iptv = PrivateSettingCommon.getIPTVInfoInstance(null);
        cfg.SetConfigString("Common", "HomePage", "kept");
        // Flag 2 is refused by setServerAddr and 5 by setConfigServerAddr; both return false, and
        // HomePage stays "kept".
        assertFalse(iptv.setServerAddr("http://new", 2));
        assertFalse(iptv.setConfigServerAddr("http://new", 5));
        assertEquals("kept", cfg.GetConfigString("Common", "HomePage"));
    }

    @Test
    public void marketsCopyPlatformSettingsWithTheProvider() {
        // In HEBEI / CHINA_LIANTONG, choosing the ZTE provider also copies ZTENMG2ACSAddr into
        // Common ACSAddress and writes NmgProvider "0".
        MarketCodes.set(PrivateSettingCommon.Utils.HEBEI, PrivateSettingCommon.Utils.CHINA_LIANTONG);
        PrivateSettingCommon.getIPTVInfoInstance(null).setServiceProvider(PrivateSettingCommon.MAIN_SERVER_ZTE_FLAG);
        assertEquals("http://zte.acs/", cfg.GetConfigString("Common", "ACSAddress"));
        assertEquals("0", cfg.GetConfigString("Common_ext", "NmgProvider"));

        // The list is split at the semicolon: "ntp1;ntp2" gives TimeServer "ntp1" and TimeServer2
        // "ntp2".
        cfg.SetConfigString("Pltm_option", "ZTETimeServer", "ntp1;ntp2");
        MarketCodes.set(PrivateSettingCommon.Utils.XINJIANG, PrivateSettingCommon.Utils.CHINA_LIANTONG);
        PrivateSettingCommon.getIPTVInfoInstance(null).setZteHwOtherCfg(PrivateSettingCommon.MAIN_SERVER_ZTE_FLAG);
        assertEquals("http://zte.up/", cfg.GetConfigString("Common", "VersionServer"));
        assertEquals("ntp1", cfg.GetConfigString("Common", "TimeServer"));
        assertEquals("ntp2", cfg.GetConfigString("Common", "TimeServer2"));
    }

    @Test
    public void accountNameIsThePhoneNumberInItsMarket() {
        cfg.SetConfigString("Common", "ServiceUser", "service");
        cfg.SetConfigString("ott", "MobilePhoneNumber", "13800000000");
        // The default market uses Common ServiceUser; JIANGSU / CHINA_YIDONG uses the ott
        // MobilePhoneNumber instead.
        assertEquals("service", PrivateSettingCommon.getIPTVInfoInstance(null).getAccountName());
        MarketCodes.set(PrivateSettingCommon.Utils.JIANGSU, PrivateSettingCommon.Utils.CHINA_YIDONG);
        assertEquals("13800000000", PrivateSettingCommon.getIPTVInfoInstance(null).getAccountName());
    }

    @Test
    public void changeEventsArePostedOnTheBus() {
        // A peer with no command handler that only subscribes, recording the three change events
        // in the order they are posted.
        BusPeer listener = new BusPeer("AP_LISTENER", null);
        listener.subscribe(PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_CHANGE,
                PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_ACCOUNT_CHANGE,
                PrivateSettingCommon.ProductEvtClass.EVENT_ZC_STATE_CHANGE);
        PrivateSettingCommon.IptvInterface iptv = PrivateSettingCommon.getIPTVInfoInstance(null);
        iptv.sendCfgChangeEvt();
        iptv.sendAccountChangeEvt();
        iptv.sendZeroCfgEndEvt();
        // Closed before the asserts so the recorded lists are complete.
        listener.close();
        assertEquals(List.of(PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_CHANGE,
                PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_ACCOUNT_CHANGE,
                PrivateSettingCommon.ProductEvtClass.EVENT_ZC_STATE_CHANGE), listener.events);
        assertEquals("CFG_CHANGE", new String(listener.eventData.get(0)).trim());
        // The zero-config end payload is expected to hold 2 at byte 8.
        assertEquals(2, listener.eventData.get(2)[8]);
    }

    @Test
    public void netMgrKeepsTheHeartBeatPeriodAndThePermanentSettingsPassword() {
        PrivateSettingCommon.NetMgrInterface netMgr = PrivateSettingCommon.getNetmgrInstance(null);
        netMgr.setHeartBeatPeriod(300);
        assertEquals(300, netMgr.getHeartBeatPeriod());
        // Overwriting PeriodicInformInterval changes the answer, which shows the period is kept
        // there; a non-numeric value reads as 0.
        cfg.SetConfigString("netmanagercfg", "PeriodicInformInterval", "often");
        assertEquals(0, netMgr.getHeartBeatPeriod());
        // With no Common ForeverSettingPwd stored, the getter falls back to "6321"; a stored value
        // replaces it.
        assertEquals("6321", netMgr.getForeverSettingsPwd());
        cfg.SetConfigString("Common", "ForeverSettingPwd", "2580");
        assertEquals("2580", netMgr.getForeverSettingsPwd());
    }

    @Test
    public void netMgrAddressInItsMarketIsHttpOnlyAndPrefersTheProperty() {
        MarketCodes.set(PrivateSettingCommon.Utils.JIANGSU, PrivateSettingCommon.Utils.CHINA_YIDONG);
        PrivateSettingCommon.NetMgrInterface netMgr = PrivateSettingCommon.getNetmgrInstance(null);
        netMgr.setNetMgrAddr("acs.example");
        assertEquals("http://", netMgr.getNetMgrAddr());
        netMgr.setNetMgrAddr("http://acs.example");
        assertEquals("http://acs.example", netMgr.getNetMgrAddr());
        // Once set, the zte.netmanager.acsaddress property wins over the stored address.
        SystemProperties.set("zte.netmanager.acsaddress", "http://prop.example");
        assertEquals("http://prop.example", netMgr.getNetMgrAddr());
    }
}
