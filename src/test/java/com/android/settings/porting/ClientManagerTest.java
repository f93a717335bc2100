/*
 * These tests drive the client manager from the common factory against in-process bus peers. They
 * cover config values, event subscription delivered to an Android Handler, net-access calls
 * answered by a scripted peer, and utility calls that reach an agent peer. Every peer is made
 * through peer(), so tearDown can close all of them after each test and then clear the handler
 * with setHandler(null) on a new ClientManager.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.settings.testing.BusPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientManagerTest {
    /**
     * Holds every peer a test creates, so tearDown can close them even when an assertion fails
     * partway through a test.
     */
    private final List<BusPeer> peers = new ArrayList<>();

    /**
     * A null answer is used where the peer only has to exist or post events, and never has to fill
     * a reply.
     */
    private BusPeer peer(String name, BusPeer.Answer answer) {
        BusPeer p = new BusPeer(name, answer);
        peers.add(p);
        return p;
    }

    @After
    public void tearDown() {
        for (BusPeer p : peers) {
            p.close();
        }
        new ClientManager().setHandler(null);
    }

    /**
     * Ping answers 0 here, and a string stored under section "Test" and key "Name" reads back
     * unchanged.
     */
    @Test
    public void configValuesRoundTripThroughTheFactoryInstance() {
        PrivateSettingCommon.McspClientManagerInterface cm = PrivateSettingCommon.getMcspClientManagerInstance();
        assertEquals(0, cm.Ping());
        cm.SetConfigString("Test", "Name", "box");
        assertEquals("box", cm.GetConfigString("Test", "Name"));
    }

    @Test
    public void postedEventsReachTheRegisteredHandler() {
        List<Message> received = new ArrayList<>();
        PrivateSettingCommon.McspClientManagerInterface cm = PrivateSettingCommon.getMcspClientManagerInstance();
        cm.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the Looper recycles the original once
                // handleMessage returns, which would clear what and the data Bundle before the
                // asserts run.
                received.add(Message.obtain(msg));
            }
        });
        // RegisterMethod is called before subscribing; the count passed is the length of the
        // events array.
        cm.RegisterMethod();
        int[] events = {PrivateSettingCommon.ProductEvtClass.EVT_STB_NAME_CHANGE};
        assertEquals(0, cm.cc_evtSubscribe(events, 1));
        BusPeer peer = peer("AP_TEST", null);
        peer.post(PrivateSettingCommon.ProductEvtClass.EVT_STB_NAME_CHANGE, new byte[] {5, 0, 0, 0});
        // Posting only queues work on the main looper, so it must be idled before the handler has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(PrivateSettingCommon.ProductEvtClass.EVT_STB_NAME_CHANGE, received.get(0).what);
        // The posted payload arrives in the message's data Bundle under the key "data", byte for
        // byte.
        assertArrayEquals(new byte[] {5, 0, 0, 0}, received.get(0).getData().getByteArray("data"));

        // After unsubscribing, a second post and idle must leave the list at one message.
        cm.cc_evtUnsubscribe(events, 1);
        peer.post(PrivateSettingCommon.ProductEvtClass.EVT_STB_NAME_CHANGE, new byte[4]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void netCallsAreAnsweredByTheNetAccessPeer() {
        PrivateSettingCommon.McspClientManagerInterface cm = PrivateSettingCommon.getMcspClientManagerInstance();
        // With no net-access peer registered, each call fails with -1 and the service query
        // reports false.
        assertEquals(-1, cm.startnet(0));
        assertEquals(-1, cm.getConnectState(0));
        assertEquals(-1, cm.getNetHardwareState());
        assertFalse(cm.MCSP_QueryService(ClientManager.NETACCESS));

        // The scripted peer fills each reply by command: three ints for the connect and link
        // queries, and newline-joined text at byte 8 for the AP list. Any other command gets an
        // untouched reply and the result 0.
        BusPeer netAccess = peer(ClientManager.NETACCESS, (cmd, data, len, reply, replyLen) -> {
            if (cmd == PrivateSettingCommon.McspEvt.CMD_NA_GETCONNECTSTATE) {
                BusPeer.putInts(reply, 0, 0, 1);
            } else if (cmd == PrivateSettingCommon.McspEvt.CMD_NA_DETECTNETLINK) {
                BusPeer.putInts(reply, 0, 0, ClientManager.NET_FAIL_NO_WIRELESS_CARD);
            } else if (cmd == PrivateSettingCommon.McspEvt.CMD_NA_WIFIAPALLLIST) {
                BusPeer.putText(reply, 8, "HomeAP\nOfficeAP");
            }
            return 0;
        });
        assertTrue(cm.MCSP_QueryService(ClientManager.NETACCESS));
        // Mode 3 and mode -1 are rejected before anything is sent, which is why the command list
        // is still empty afterwards.
        assertEquals(-1, cm.startnet(3));
        assertEquals(-1, cm.stopnet(-1));
        assertTrue(netAccess.commands.isEmpty());
        assertEquals(0, cm.startnet(ClientManager.NET_MODE_WIRELESS));
        assertEquals(0, cm.stopnet(ClientManager.NET_MODE_WIRELESS));
        assertEquals(List.of(PrivateSettingCommon.McspEvt.CMD_NA_STARTNETLINK,
                PrivateSettingCommon.McspEvt.CMD_NA_STOPNETLINK), netAccess.commands);
        // The first four request bytes of the start command decode to 1 through byteToInt.
        assertEquals(1, UtilsInstance.byteToInt(java.util.Arrays.copyOf(netAccess.requests.get(0), 4)));
        // Both getters return the third int of their reply: 1 for the connect state, and the
        // no-wireless-card code for the hardware state.
        assertEquals(1, cm.getConnectState(0));
        assertEquals(ClientManager.NET_FAIL_NO_WIRELESS_CARD, cm.getNetHardwareState());
        assertArrayEquals(new String[] {"HomeAP", "OfficeAP"}, cm.getApList());
    }

    @Test
    public void emptyApListIsNull() {
        // A peer with no answer leaves the reply empty, and an empty AP list comes back as null,
        // not as an empty array.
        peer(ClientManager.NETACCESS, null);
        assertNull(PrivateSettingCommon.getMcspClientManagerInstance().getApList());
    }

    @Test
    public void utilsReadAndWriteConfigAndReachTheAdbAgent() {
        // The static Utils helpers write to and read from the same config store for both strings
        // and integers.
        PrivateSettingCommon.Utils.setconfigstring("Common", "UtilsKey", "v1");
        PrivateSettingCommon.Utils.setConfigInteger("Common", "UtilsInt", 7);
        assertEquals("v1", PrivateSettingCommon.Utils.getconfigstring("Common", "UtilsKey"));
        assertEquals(7, PrivateSettingCommon.Utils.getConfigInteger("Common", "UtilsInt"));

        // The agent's single int 1 becomes AdbConnectTool's result. The request holds "ip:port"
        // from byte 8, 9 + 1 + 4 = 14 bytes long.
        BusPeer agent = peer("Mcsp_Remotecfgagent", (cmd, data, len, reply, replyLen) -> {
            BusPeer.putInts(reply, 1);
            return 0;
        });
        assertEquals(1, PrivateSettingCommon.Utils.AdbConnectTool("127.0.0.1", "5555"));
        assertEquals("127.0.0.1:5555", new String(agent.requests.get(0), 8, 14));
    }
}
