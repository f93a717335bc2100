/*
 * Checks how the network-view facade reads addresses, modes and connectivity for wired, VLAN and
 * wireless interfaces. Addresses come from dhcp.<interface>.* system properties written by the
 * dhcp helper. The interface is picked from the argument, the VLAN settings in the configuration
 * store and the market codes. Access types and versions come from configuration keys. setUp fixes
 * the market at 0,0 and stores a MAC, and tearDown releases the facade and resets the market.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemProperties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetViewTest {
    private Application app;
    private PrivateSettingCommon.NetViewInterface netView;
    private final ClientManager cfg = new ClientManager();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MarketCodes.set(0, 0);
        netView = PrivateSettingCommon.getNetViewInstance(app);
        cfg.SetConfigString("Common", "MacAddr", "00:11:22:33:44:55");
    }

    @After
    public void tearDown() {
        netView.release();
        MarketCodes.set(0, 0);
    }

    private static void dhcp(String iface, String ip) {
        SystemProperties.set("dhcp." + iface + ".ipaddress", ip);
        SystemProperties.set("dhcp." + iface + ".mask", "255.255.255.0");
        SystemProperties.set("dhcp." + iface + ".gateway", "10.0.0.1");
        SystemProperties.set("dhcp." + iface + ".dns1", "10.0.0.53");
        SystemProperties.set("dhcp." + iface + ".dns2", "10.0.0.54");
    }

    @Test
    public void wiredAddressesComeFromTheDhcpProperties() {
        dhcp("eth0", "10.0.0.7");
        assertEquals("10.0.0.7", netView.getIpAddr(true));
        assertEquals("255.255.255.0", netView.getNetMask(true));
        assertEquals("10.0.0.1", netView.getGateWay(true));
        assertEquals("10.0.0.53", netView.getDns(true));
        assertEquals("10.0.0.54", netView.getBackupDns(true));
        // The MAC does not come from DHCP but from Common MacAddr.
        assertEquals("00:11:22:33:44:55", netView.getNetInfo(PrivateSettingCommon.NET_TYPE_IPV4_INTERNET).stbMAC);

        // The NETINFO flag reads the peth0 interface, not eth0, and the unknown type 9 gives a
        // null address.
        dhcp("peth0", "10.9.9.9");
        assertEquals("10.9.9.9", netView.getNetInfo(PrivateSettingCommon.NET_TYPE_FLAG_NETINFO).ipAddr);
        assertNull(netView.getNetInfo(9).ipAddr);
    }

    @Test
    public void vlanAndMarketBranchesPickTheirKeys() {
        // Three VLAN interfaces get distinct addresses, so each branch shows by which one it
        // returns.
        dhcp("eth0.85", "10.85.0.2");
        dhcp("eth0.300", "10.30.0.2");
        dhcp("eth0.2685", "10.26.0.2");
        // With a built-in gateway and VLANID_Dhcp 300, the wired address is taken from eth0.300.
        SystemProperties.set("ro.product.gatewayBuildin", "1");
        cfg.SetConfigInteger("Vlan", "VLANID_Dhcp", 300);
        assertEquals("10.30.0.2", netView.getIpAddr(true));
        assertEquals("10.30.0.2", netView.getNetInfoForGW(0).ipAddr);

        // SHANGHAI / CHINA_DIANXIN picks eth0.85 for the VLAN type even with 300 still stored.
        MarketCodes.set(PrivateSettingCommon.Utils.SHANGHAI, PrivateSettingCommon.Utils.CHINA_DIANXIN);
        assertEquals("10.85.0.2", netView.getNetInfo(PrivateSettingCommon.NET_TYPE_IPV4_VLAN).ipAddr);

        // In JICAI, with VLANID_Dhcp emptied, the gateway lookup uses eth0.2685.
        MarketCodes.set(PrivateSettingCommon.Utils.JICAI, PrivateSettingCommon.Utils.CHINA_DIANXIN);
        cfg.SetConfigString("Vlan", "VLANID_Dhcp", "");
        assertEquals("10.26.0.2", netView.getNetInfoForGW(0).ipAddr);
    }

    @Test
    public void wirelessAddressesOnlyWhenWifiIsConnected() {
        dhcp("wlan0", "192.168.1.5");
        // A wlan0 address is not reported until net.zte.wifi.netstate reads connected.
        assertNull(netView.getNetInfo(PrivateSettingCommon.NET_TYPE_WLAN).ipAddr);
        SystemProperties.set("net.zte.wifi.netstate", "connected");
        assertEquals("192.168.1.5", netView.getIpAddr(false));
    }

    @Test
    public void versionModesAndAccessTypesFromConfig() {
        cfg.SetConfigInteger("Common", "IPVersion", 1);
        // The stored IPVersion 1 is reported as version 2.
        assertEquals(2, netView.getIPVersion());
        cfg.SetConfigInteger("Common", "GWType", 1);
        assertEquals(true, netView.isDoublePlane());
        cfg.SetConfigInteger("Common", "NetType", PrivateSettingCommon.NET_ACCESS_MODE_LAN);
        assertEquals(PrivateSettingCommon.NET_ACCESS_MODE_LAN, netView.getNetAccessMode(true));
        // A wireless NetType of 7 is outside the known modes and maps to OTHER.
        cfg.SetConfigInteger("NetWork_wlan", "NetType", 7);
        assertEquals(PrivateSettingCommon.NET_ACCESS_MODE_OTHER, netView.getNetAccessMode(false));
        cfg.SetConfigString("Common", "DHCPPUser", "dhcpUser");
        assertEquals("dhcpUser", netView.getNetAccount(PrivateSettingCommon.NET_ACCESS_MODE_IPOE));
        // Only the IPoE mode has an account here; LAN gives the empty string.
        assertEquals("", netView.getNetAccount(PrivateSettingCommon.NET_ACCESS_MODE_LAN));
        // The mode is 1 until the zte.stb.net.coexistmode property is set, after which the
        // property's value is returned.
        assertEquals(1, netView.getNetMode());
        SystemProperties.set("zte.stb.net.coexistmode", "2");
        assertEquals(2, netView.getNetMode());
    }

    @Test
    public void connectedTypeAndConnectivityListeners() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected type follows the type of the active network that the ConnectivityManager
        // shadow reports.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(PrivateSettingCommon.CONNECT_TYPE_WIFI, netView.getConnectedNetType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(PrivateSettingCommon.CONNECT_TYPE_ETHERNET, netView.getConnectedNetType());

        List<String> heard = new ArrayList<>();
        PrivateSettingCommon.ConnectivityChangeListener listener = () -> heard.add("changed");
        netView.addConnectListener(listener);
        // Broadcasts reach the facade's receiver only when the main looper runs, so it is idled
        // before each check; after removal the second broadcast goes unheard.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        netView.removeConnectListener(listener);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("changed"), heard);

        // the last listener leaves through another instance; a later one hears each change once
        PrivateSettingCommon.NetViewInterface other = PrivateSettingCommon.getNetViewInstance(app);
        PrivateSettingCommon.ConnectivityChangeListener second = () -> heard.add("second");
        netView.addConnectListener(listener);
        other.addConnectListener(second);
        netView.removeConnectListener(listener);
        // Removing second empties the shared set through an instance other than the one that first
        // added a listener.
        other.removeConnectListener(second);
        other.addConnectListener(second);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        other.removeConnectListener(second);
        other.release();
        assertEquals(List.of("changed", "second"), heard);
    }
}
