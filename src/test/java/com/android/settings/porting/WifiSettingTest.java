/*
 * Robolectric tests that drive the Wi-Fi interface returned by PrivateSettingCommon against the
 * shadow WifiManager. They check the following: adding and reading back networks, mapping scan
 * capabilities to security and PSK types, access-point state from range, connection and disable
 * reason, round trips of IP, proxy, EAP and basic fields, and WPS setup. Scan results are fed by
 * setting them on the shadow manager. Broadcasts are sent through the application and only reach
 * listeners once the main looper is idled. The two helpers build fake scan results and a listener
 * that logs callbacks into one integer list.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiSettingTest {
    private Application app;
    /**
     * Set again in setUp before each test, from the Robolectric application of that test.
     */
    private PrivateSettingCommon.WifiInterface wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifi = PrivateSettingCommon.getWifiInstance(app);
    }

    /**
     * Builds a ScanResult with only SSID, BSSID, capabilities and level set; the capabilities
     * string is what the interface parses for security and WPS.
     */
    private static ScanResult scan(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // Java's % keeps the sign of the dividend, so level -50 gives 10 + (-50) = -40 and a BSSID
        // ending ":-40", while -90 gives -90 % 80 = -10 and a suffix "0".
        result.BSSID = "00:11:22:33:44:" + (10 + level % 80);
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    /**
     * Logs Wi-Fi state codes unchanged and each scan callback as minus the number of results, so
     * one list records both kinds in order: one result logs -1; every other callback is ignored.
     */
    private static PrivateSettingCommon.WifiListener stateListener(List<Integer> states) {
        return new PrivateSettingCommon.WifiListener() {
            @Override
            public void onWifiStateChanged(int state) {
                states.add(state);
            }

            @Override
            public void onScanResultsAvailable(List<ScanResult> results) {
                // An empty result list would log 0, the same number as
                // WifiManager.WIFI_STATE_DISABLING.
                states.add(-results.size());
            }

            @Override
            public void onNetworkIdsChanged() {
            }

            @Override
            public void onConfiguredNetworksChanged() {
            }

            @Override
            public void onSupplicantStateChanged(android.net.wifi.SupplicantState supplicantState, int error) {
            }

            @Override
            public void onNetworkStateChanged(NetworkInfo networkInfo, android.net.wifi.WifiInfo wifiInfo, String bssid) {
            }

            @Override
            public void onRssiChanged() {
            }
        };
    }

    @Test
    public void networksAreAddedFoundAndScannedIntoAccessPoints() {
        // The shadow WifiManager keeps the enabled flag, so isEnabled reads back what setEnabled
        // stored.
        assertTrue(wifi.setEnabled(true));
        assertTrue(wifi.isEnabled());

        PrivateSettingCommon.BasicWifiConfig basic = new PrivateSettingCommon.BasicWifiConfig();
        basic.SSID = "Home";
        basic.securityType = PrivateSettingCommon.SECURITY_PSK;
        basic.password = "secret123";
        WifiConfiguration config = new WifiConfiguration();
        // A 9-character PSK password is accepted here; the later test expects a 5-character one to
        // be refused.
        assertTrue(wifi.updateBasicConfigField(config, basic));
        int netId = wifi.addNetwork(config);
        assertTrue(netId >= 0);
        boolean found = false;
        // The stored SSID carries surrounding quotes, the WifiConfiguration form for a text SSID,
        // so the match is against "\"Home\"" and not "Home".
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            found |= c.networkId == netId && "\"Home\"".equals(c.SSID);
        }
        assertTrue(found);

        WifiManager manager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = new ArrayList<>();
        results.add(scan("Home", "[WPA-PSK-CCMP][WPA2-PSK-CCMP][WPS][ESS]", -50));
        // getScanResults reads whatever the shadow manager holds, so this one result is what
        // constructAccessPoint gets at index 0.
        shadowOf(manager).setScanResults(results);
        PrivateSettingCommon.AccessPointData ap = wifi.constructAccessPoint(wifi.getScanResults().get(0));
        assertEquals("Home", ap.ssid);
        assertEquals(PrivateSettingCommon.SECURITY_PSK, ap.security);
        // Both WPA-PSK and WPA2-PSK tags in the capabilities give the combined PSK type, and the
        // [WPS] tag sets wpsAvailable.
        assertEquals(PrivateSettingCommon.PSK_TYPE_WPA_WPA2, ap.pskType);
        assertTrue(ap.wpsAvailable);

        List<Integer> states = new ArrayList<>();
        PrivateSettingCommon.WifiListener listener = stateListener(states);
        wifi.addWifiListener(listener);
        // Broadcasts are only queued; the idle below delivers the enabled state and the scan
        // event, which logs -1 for the single shadow result.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the listener before the disabled broadcast is idled means that state never
        // reaches the list, so the expected list stops at the scan entry.
        wifi.removeWifiListener(listener);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(WifiManager.WIFI_STATE_ENABLED, -1), states);
    }

    @Test
    public void securityAndPskTypeFollowTheScanCapabilities() {
        // No WEP, PSK or EAP tag reads as an open network; [WEP] and an EAP key management tag
        // pick their own security types.
        assertEquals(PrivateSettingCommon.SECURITY_NONE, wifi.constructAccessPoint(scan("a", "[ESS]", -60)).security);
        assertEquals(PrivateSettingCommon.SECURITY_WEP, wifi.constructAccessPoint(scan("a", "[WEP][ESS]", -60)).security);
        assertEquals(PrivateSettingCommon.SECURITY_EAP, wifi.constructAccessPoint(scan("a", "[WPA2-EAP-CCMP][WPS]", -60)).security);
        // A [WPS] tag alone is not enough: on an EAP network the test expects wpsAvailable to stay
        // false.
        assertFalse(wifi.constructAccessPoint(scan("a", "[WPA2-EAP-CCMP][WPS]", -60)).wpsAvailable);
    }

    @Test
    public void accessPointStatesFollowConnectionRangeAndDisableReason() {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"Office\"";
        config.networkId = 4;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // An access point built only from a saved configuration has no scan reading yet, so it
        // starts out of range.
        PrivateSettingCommon.AccessPointData ap = wifi.constructAccessPoint(config);
        assertEquals(PrivateSettingCommon.AP_OUT_OF_RANGE, wifi.getAccessPointState(ap));
        // A scan with the same SSID but open security does not match the PSK configuration and
        // returns false; the matching PSK scan returns true and makes it remembered and in range.
        assertFalse(wifi.updateAccessPoint(ap, scan("Office", "[ESS]", -70)));
        assertTrue(wifi.updateAccessPoint(ap, scan("Office", "[WPA2-PSK-CCMP]", -70)));
        assertEquals(PrivateSettingCommon.AP_REMEMBERED, wifi.getAccessPointState(ap));
        wifi.updateAccessPoint(ap, scan("Office", "[WPA2-PSK-CCMP]", -40));
        assertEquals(-40, ap.mRssi);
        // A weaker reading does not replace a stronger one: -40 followed by -90 leaves mRssi at
        // -40.
        wifi.updateAccessPoint(ap, scan("Office", "[WPA2-PSK-CCMP]", -90));
        assertEquals(-40, ap.mRssi);

        // The status is changed after the access point was built, and the state calls below are
        // expected to see it, so the access point follows later changes to this same config.
        WifiConfiguration.NetworkSelectionStatus status = config.getNetworkSelectionStatus();
        status.setNetworkSelectionStatus(WifiConfiguration.NetworkSelectionStatus.NETWORK_SELECTION_PERMANENTLY_DISABLED);
        status.setNetworkSelectionDisableReason(WifiConfiguration.NetworkSelectionStatus.DISABLED_BY_WRONG_PASSWORD);
        assertEquals(PrivateSettingCommon.DISABLED_AUTH_FAILURE, wifi.getConfigDisableReason(config));
        assertEquals(PrivateSettingCommon.AP_DISABLED_AUTH_FAILURE, wifi.getAccessPointState(ap));
        status.setNetworkSelectionDisableReason(WifiConfiguration.NetworkSelectionStatus.DISABLED_DHCP_FAILURE);
        assertEquals(PrivateSettingCommon.AP_DISABLED_DHCP_FAILURE, wifi.getAccessPointState(ap));
        // Association rejection has no mapping of its own and reads as the unknown reason; a null
        // config and a config that was never disabled give their own codes.
        status.setNetworkSelectionDisableReason(WifiConfiguration.NetworkSelectionStatus.DISABLED_ASSOCIATION_REJECTION);
        assertEquals(PrivateSettingCommon.DISABLED_UNKNOWN_REASON, wifi.getConfigDisableReason(config));
        assertEquals(PrivateSettingCommon.WIFI_CONFIG_IS_NULL, wifi.getConfigDisableReason(null));
        assertEquals(PrivateSettingCommon.WIFI_CONFIG_NOT_DISABLED, wifi.getConfigDisableReason(new WifiConfiguration()));

        // A WifiInfo with the access point's network id 4 and OBTAINING_IPADDR moves it to the
        // obtaining-IP state and returns true.
        android.net.wifi.WifiInfo info = new android.net.wifi.WifiInfo.Builder().setNetworkId(4).setRssi(-55).build();
        assertTrue(wifi.updateAccessPoint(ap, info, NetworkInfo.DetailedState.OBTAINING_IPADDR));
        assertEquals(PrivateSettingCommon.AP_OBTAINING_IP_ADDR, wifi.getAccessPointState(ap));
        // A WifiInfo for another network (id 9) clears mState and returns true; the same call
        // again finds nothing to change and returns false, so the result reports a change.
        android.net.wifi.WifiInfo other = new android.net.wifi.WifiInfo.Builder().setNetworkId(9).build();
        assertTrue(wifi.updateAccessPoint(ap, other, NetworkInfo.DetailedState.CONNECTED));
        assertNull(ap.mState);
        assertFalse(wifi.updateAccessPoint(ap, other, NetworkInfo.DetailedState.CONNECTED));
    }

    @Test
    public void ipProxyEapAndBasicFieldsRoundTrip() {
        WifiConfiguration config = new WifiConfiguration();
        PrivateSettingCommon.IpAssignInfo ip = new PrivateSettingCommon.IpAssignInfo();
        ip.ipAssignment = 1;
        ip.ipInfo.ipAddress = "192.168.1.40";
        ip.ipInfo.prefixLength = 24;
        ip.ipInfo.gateWay = "192.168.1.1";
        ip.ipInfo.dns1 = "8.8.8.8";
        PrivateSettingCommon.ProxyInfo proxy = new PrivateSettingCommon.ProxyInfo();
        proxy.proxyType = 1;
        proxy.hostName = "proxy.example";
        proxy.port = 8080;
        proxy.exclList = "local.example";
        // 0 reports that both the IP and the proxy settings were written; each field is then read
        // back unchanged.
        assertEquals(0, wifi.updateIpAndProxyFields(config, ip, proxy));
        PrivateSettingCommon.IpAssignInfo readIp = wifi.getIpConfig(config);
        assertEquals(1, readIp.ipAssignment);
        assertEquals("192.168.1.40", readIp.ipInfo.ipAddress);
        assertEquals(24, readIp.ipInfo.prefixLength);
        assertEquals("192.168.1.1", readIp.ipInfo.gateWay);
        assertEquals("8.8.8.8", readIp.ipInfo.dns1);
        // dns2 was never set, so it reads back as null.
        assertNull(readIp.ipInfo.dns2);
        PrivateSettingCommon.ProxyInfo readProxy = wifi.getProxyConfig(config);
        assertEquals(1, readProxy.proxyType);
        assertEquals("proxy.example", readProxy.hostName);
        assertEquals(8080, readProxy.port);
        assertEquals("local.example", readProxy.exclList);
        // An address that does not parse makes the update return -1.
        ip.ipInfo.ipAddress = "not-an-ip";
        assertEquals(-1, wifi.updateIpAndProxyFields(config, ip, null));
        wifi.setIpAssignment(config, 0);
        assertEquals(0, wifi.getIpAssignment(config));

        PrivateSettingCommon.BasicWifiConfig basic = new PrivateSettingCommon.BasicWifiConfig();
        basic.SSID = "Corp";
        basic.securityType = PrivateSettingCommon.SECURITY_EAP;
        basic.eapInfo.eapMethod = PrivateSettingCommon.EAP_METHOD_TTLS;
        basic.eapInfo.phase2Method = PrivateSettingCommon.PHASE2_METHOD_MSCHAPV2;
        basic.eapInfo.identity = "alice";
        basic.eapInfo.anonymousIdentity = "anon";
        basic.eapInfo.password = "pw";
        // The same config that holds the IP settings is reused; the EAP method, phase-2 method and
        // identities are read back through getBasicConfig.
        assertTrue(wifi.updateBasicConfigField(config, basic));
        PrivateSettingCommon.BasicWifiConfig read = wifi.getBasicConfig(config);
        assertEquals("Corp", read.SSID);
        assertEquals(PrivateSettingCommon.SECURITY_EAP, read.securityType);
        assertEquals(PrivateSettingCommon.EAP_METHOD_TTLS, read.eapInfo.eapMethod);
        assertEquals(PrivateSettingCommon.PHASE2_METHOD_MSCHAPV2, read.eapInfo.phase2Method);
        assertEquals("alice", read.eapInfo.identity);
        assertEquals("anon", read.eapInfo.anonymousIdentity);

        // The same config is switched to WEP with a 5-character key and then to open; the
        // read-back shows the last security type wins.
        basic.securityType = PrivateSettingCommon.SECURITY_WEP;
        basic.password = "abcde";
        assertTrue(wifi.updateBasicConfigField(config, basic));
        basic.securityType = PrivateSettingCommon.SECURITY_NONE;
        assertTrue(wifi.updateBasicConfigField(config, basic));
        assertEquals(PrivateSettingCommon.SECURITY_NONE, wifi.getBasicConfig(config).securityType);

        basic.securityType = PrivateSettingCommon.SECURITY_PSK;
        basic.password = "short";
        // A 5-character PSK is refused, as are security type 9 and EAP method 7, each with false.
        assertFalse(wifi.updateBasicConfigField(config, basic));
        basic.securityType = 9;
        assertFalse(wifi.updateBasicConfigField(config, basic));
        basic.eapInfo.eapMethod = 7;
        assertFalse(wifi.updateEapConfigField(config, basic.eapInfo));
    }

    @Test
    public void wpsConfigTakesTheSetupOfItsType() {
        // The keypad WPS type with a PIN gives WpsInfo.KEYPAD as the setup.
        PrivateSettingCommon.WpsConfig wps = wifi.constructWpsConfig(new WifiConfiguration(),
                PrivateSettingCommon.WPS_KEYPAD_TYPE, "12345670");
        assertEquals(android.net.wifi.WpsInfo.KEYPAD, wps.wpsInfo.setup);
        // A null config with type 8 gives null instead of a WpsConfig.
        assertNull(wifi.constructWpsConfig(null, 8, null));
    }
}
