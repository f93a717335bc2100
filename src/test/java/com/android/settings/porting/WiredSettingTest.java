/*
 * Robolectric tests of the wired interface, which talks over the bus to a BusPeer that plays the
 * NETACCESS component and records each command it gets. The peer answers connect-state and
 * link-detect queries from two fields that a test can change before connecting. A connect goes
 * like this: startConnect sends CMD_NA_STARTNETLINK, the test posts EVT_NET_CONNECT, and idling
 * the main looper hands the result code to the listener. Other tests check parameter round trips,
 * address validation, how the IP version is stored and the restore of saved parameters.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.settings.testing.BusPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WiredSettingTest {
    private Application app;
    private BusPeer netAccess;
    private int hardwareState;
    private int connectState;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These defaults (link OK, connect state 1) give a successful connect; a test sets them
        // before connectAndListen to get failures.
        hardwareState = ClientManager.NET_HARDWARE_OK;
        connectState = 1;
        netAccess = new BusPeer(ClientManager.NETACCESS, (cmd, data, len, reply, replyLen) -> {
            if (cmd == PrivateSettingCommon.McspEvt.CMD_NA_GETCONNECTSTATE) {
                // putInts writes the values in native byte order from offset 0, so the state is
                // the third int at offset 8, after two zeros.
                BusPeer.putInts(reply, 0, 0, connectState);
            } else if (cmd == PrivateSettingCommon.McspEvt.CMD_NA_DETECTNETLINK) {
                BusPeer.putInts(reply, 0, 0, hardwareState);
            }
            return 0;
        });
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity manager reports no network, whatever the
        // wired code sees over the bus.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        netAccess.close();
    }

    /**
     * Each call adds a new listener with its own list, so the returned list only holds codes from
     * this call's connect event, which carries 16 zero bytes.
     */
    private List<Integer> connectAndListen(PrivateSettingCommon.WiredInterface wired) {
        List<Integer> results = new ArrayList<>();
        wired.addConnectListener(results::add);
        wired.startConnect();
        netAccess.post(ClientManager.EVT_NET_CONNECT, new byte[16]);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void parametersRoundTripAndConnectEventReachesListenerAndNetView() {
        PrivateSettingCommon.WiredInterface wired = PrivateSettingCommon.getWiredInterfaceInstance(app);
        assertNotNull(wired);
        wired.setAccessType(PrivateSettingCommon.NET_ACCESS_MODE_PPPOE);
        wired.setPppoeUserName("user1");
        wired.setPppoePassword("secret");
        // The second argument picks the family: 0 accepts IPv4 and 1 accepts IPv6; the refusals in
        // the address test show each one refuses the other family.
        assertTrue(wired.setStaticIpAddr("192.168.1.20", 0));
        assertTrue(wired.setStaticGateWay("fe80::1", 1));
        assertEquals("user1", wired.getPppoeUserName());
        assertEquals("secret", wired.getPppoePassword());
        assertEquals("192.168.1.20", wired.getStaticIpAddr());
        assertEquals("fe80::1", wired.getStaticGateWay(1));

        PrivateSettingCommon.NetViewInterface netView = PrivateSettingCommon.getNetViewInstance(app);
        // The PPPoE user name set through the wired interface is what the net view reports as the
        // PPPoE account.
        assertEquals("user1", netView.getNetAccount(PrivateSettingCommon.NET_ACCESS_MODE_PPPOE));

        List<Integer> results = connectAndListen(wired);
        assertTrue(netAccess.commands.contains(PrivateSettingCommon.McspEvt.CMD_NA_STARTNETLINK));
        // The success code is the PPPoE one because the access type was set to PPPoE above.
        assertEquals(List.of(PrivateSettingCommon.WIRED_CONNECT_SUCCESS_PPPOE), results);
        assertEquals(PrivateSettingCommon.CONNECT_TYPE_ETHERNET, netView.getConnectedNetType());
        netView.release();
    }

    @Test
    public void connectFailuresFollowTheLinkState() {
        PrivateSettingCommon.WiredInterface wired = PrivateSettingCommon.getWiredInterfaceInstance(app);
        // Connect state 0 gives a plain failure and the connected type falls back to unknown; a
        // no-wire link state gives the no-wire failure.
        connectState = 0;
        assertEquals(List.of(PrivateSettingCommon.WIRED_CONNECT_FAIL), connectAndListen(wired));
        assertEquals(PrivateSettingCommon.CONNECT_TYPE_UNKNOWN, WiredSetting.mConnectNetType);

        hardwareState = ClientManager.NET_FAIL_NO_WIRE;
        assertEquals(List.of(PrivateSettingCommon.WIRED_CONNECT_FAIL_NO_WIRE), connectAndListen(wired));
        assertFalse(wired.isEthernetLinked());
    }

    @Test
    public void ipVersionIsStoredInTheConfigCoding() {
        PrivateSettingCommon.WiredInterface wired = PrivateSettingCommon.getWiredInterfaceInstance(app);
        ClientManager cm = new ClientManager();
        // 1 is stored as 2 under Common/IPVersion, and 7 leaves the stored 2 as it was.
        wired.setIPConectVersion(1);
        assertEquals(2, cm.GetConfigInteger("Common", "IPVersion"));
        wired.setIPConectVersion(7);
        assertEquals(2, cm.GetConfigInteger("Common", "IPVersion"));
    }

    @Test
    public void accessTypeOutsideTheModesReadsAsOther() {
        PrivateSettingCommon.WiredInterface wired = PrivateSettingCommon.getWiredInterfaceInstance(app);
        wired.setAccessType(2);
        assertEquals(PrivateSettingCommon.NET_ACCESS_MODE_OTHER, wired.getAccessType());
    }

    @Test
    public void addressesOfTheWrongFamilyOrMalformedAreRefused() {
        PrivateSettingCommon.WiredInterface wired = PrivateSettingCommon.getWiredInterfaceInstance(app);
        assertFalse(wired.setStaticIpAddr("192.168.1", 0));
        assertFalse(wired.setStaticDNS("2001:db8::1", 0));
        assertFalse(wired.setStaticSubDNS("8.8.8.8", 1));
        assertFalse(wired.setStaticNetMask("255.0.255.0"));
        assertFalse(wired.setStaticNetPrefixLength(33, 0));
        assertTrue(wired.setStaticNetPrefixLength(20, 0));
        // Prefix 20 is 8 + 8 + 4 one-bits, so the third octet is 11110000 = 240, giving
        // 255.255.240.0.
        assertEquals("255.255.240.0", wired.getStaticNetMask());
        assertEquals(20, wired.getStaticNetPrefixLength(0));
    }

    @Test
    public void lastParametersArePutBackOnReconnect() {
        PrivateSettingCommon.WiredInterface wired = PrivateSettingCommon.getWiredInterfaceInstance(app);
        wired.setDhcpUserName("before");
        // saveLastParam takes a snapshot; connectUseLastParam puts "before" back over the later
        // "after" and then starts the link.
        wired.saveLastParam();
        wired.setDhcpUserName("after");
        wired.connectUseLastParam();
        assertEquals("before", wired.getDhcpUserName());
        assertTrue(netAccess.commands.contains(PrivateSettingCommon.McspEvt.CMD_NA_STARTNETLINK));
    }
}
