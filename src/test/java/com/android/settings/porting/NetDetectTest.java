/*
 * Drives the network-diagnosis facade against a BusPeer registered under the diagnosis component's
 * name. The peer answers check commands with canned replies and records the events the facade
 * posts. Synchronous checks send one command and turn the integer reply into a boolean or a count.
 * Speed, connect and traceroute diagnoses are opened with a callback and hear events posted back
 * on the bus until they are released.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class NetDetectTest {
    /**
     * Commands are numbered from this base, so the expected command list below is written as
     * offsets from it.
     */
    private static final int DIG = PrivateSettingCommon.ProductEvtClass.DIG_CMD_BASE_OFFSET;
    private BusPeer diagnose;
    private PrivateSettingCommon.NetDetectInterface detect;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // the diagnosis daemon: the gateway 10.0.0.1 answers, the others do not; 5% lost, 23 ms ping
        diagnose = new BusPeer(PrivateSettingCommon.ProductEvtClass.PRODUCT_NET_DIAGNOSE, (cmd, data, len, reply, replyLen) -> {
            // The payload is the address text, trimmed of padding before comparing.
            String addr = new String(data, 0, len).trim();
            if (cmd == PrivateSettingCommon.ProductEvtClass.CMD_DIG_NET_CHECK_LOST) {
                BusPeer.putInts(reply, 5);
            } else if (cmd == PrivateSettingCommon.ProductEvtClass.CMD_DIG_PING_IP) {
                BusPeer.putInts(reply, 23);
            } else if (cmd == PrivateSettingCommon.ProductEvtClass.CMD_DIG_GATE_WAY_CHECK) {
                // A reply of 0 reads as success, so the gateway check is true only for 10.0.0.1.
                BusPeer.putInts(reply, "10.0.0.1".equals(addr) ? 0 : 1);
            } else if (cmd == PrivateSettingCommon.ProductEvtClass.CMD_DIG_WIRE_CHECK) {
                // Since detectNetworkCable(false) is expected to give true, it must send a first
                // byte of 0 and get reply 0.
                BusPeer.putInts(reply, data[0] == 0 ? 0 : 1);
            }
            // Every command returns status 0; the check result travels only in the reply buffer.
            return 0;
        });
        diagnose.subscribe(PrivateSettingCommon.ProductEvtClass.EVT_START_NET_DIG_PROCESS,
                PrivateSettingCommon.ProductEvtClass.EVT_STOP_NET_DIG_PROCESS,
                PrivateSettingCommon.ProductEvtClass.EVT_PREPARE_NET_SPEED_CHECK,
                PrivateSettingCommon.ProductEvtClass.EVT_START_NET_SPEED_CHECK,
                PrivateSettingCommon.ProductEvtClass.EVT_STOP_NET_SPEED_CHECK,
                PrivateSettingCommon.ProductEvtClass.EVT_DIG_TRACEROUTE);
        detect = PrivateSettingCommon.getNetDetectInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        diagnose.close();
        // Release runs after close so callbacks a test registered do not survive into the next
        // one.
        detect.releaseNetConnetDiagnose();
        detect.releaseNetSpeedDiagnose();
        detect.releaseTracerouteDiagnose();
    }

    private final PrivateSettingCommon.NetSpeedCallback speedCallback = new PrivateSettingCommon.NetSpeedCallback() {
        @Override
        public void onNetSpeedOpen(boolean opened) {
            heard.add("open " + opened);
        }

        @Override
        public void onNetSpeedGet(String speed, int state) {
            heard.add("speed " + speed + " " + state);
        }

        @Override
        public void onNetSpeedUrlGet(String url, int state) {
            heard.add("url " + url + " " + state);
        }
    };

    /**
     * Builds a 16-byte speed report, with the state int at offset 0 and the speed text from offset
     * 4.
     */
    private static byte[] speedReport(int state, String speed) {
        byte[] data = new byte[16];
        BusPeer.putInts(data, state);
        BusPeer.putText(data, 4, speed);
        return data;
    }

    @Test
    public void checksAreAnsweredByTheDiagnosisComponentAndSpeedReportsReachTheCallback() {
        assertTrue(detect.detectGateWay("10.0.0.1"));
        assertFalse(detect.detectGateWay("10.0.0.2"));
        assertTrue(detect.detectNetworkCable(false));
        assertFalse(detect.detectNetworkCable(true));
        assertEquals(5, detect.detectLost("epg.example"));
        assertEquals(23, detect.detectPing("epg.example"));
        // Each check sends one command: two gateway checks at offset 3, two cable checks at 1, the
        // loss check at 9 and the ping at 8.
        assertEquals(List.of(DIG + 3, DIG + 3, DIG + 1, DIG + 1, DIG + 9, DIG + 8), diagnose.commands);

        new ClientManager().SetConfigString("Common", "NetRate_Url", "http://speed.example/test.ts");
        detect.initNetSpeedDiagnose(speedCallback);
        detect.startNetSpeedlisten();
        assertTrue(detect.isOpenSpeedDiagnose());
        detect.startNetSpeedTest();
        diagnose.post(PrivateSettingCommon.ProductEvtClass.EVT_DIG_NET_SPEED_REPORT,
                speedReport(PrivateSettingCommon.NETRATE_OK, "8.5Mbps"));
        detect.stopNetSpeedTest();
        assertFalse(detect.isOpenSpeedDiagnose());
        // Opening the listener reports true. Starting the test reports an empty URL with state 0
        // and then the configured URL with state 1. The posted report then arrives as speed and
        // state.
        assertEquals(List.of("open true", "url  0", "url http://speed.example/test.ts 1", "speed 8.5Mbps 0"), heard);
        assertEquals(List.of(PrivateSettingCommon.ProductEvtClass.EVT_PREPARE_NET_SPEED_CHECK,
                PrivateSettingCommon.ProductEvtClass.EVT_START_NET_SPEED_CHECK,
                PrivateSettingCommon.ProductEvtClass.EVT_STOP_NET_SPEED_CHECK), diagnose.events);
        // The start event, the second one recorded, carries the configured test URL as plain text.
        assertEquals("http://speed.example/test.ts", new String(diagnose.eventData.get(1)));
    }

    @Test
    public void withoutTheComponentChecksFail() {
        // With the peer closed nothing answers, so boolean checks give false and counting checks
        // give -1.
        diagnose.close();
        assertFalse(detect.detectGateWay("10.0.0.1"));
        assertFalse(detect.detectDNSServer("8.8.8.8"));
        assertFalse(detect.detectCenterNetworkNew());
        assertEquals(-1, detect.detectLost("epg.example"));
        assertEquals(-1, detect.detectDNSCheck("8.8.8.8"));
        assertEquals(-1, detect.detectPing("epg.example"));
    }

    @Test
    public void eventsReachTheirCallbacksUntilReleased() {
        // An empty NetRate_Url makes the later startNetSpeedTest follow its state 0 report with an
        // empty URL at state 2.
        new ClientManager().SetConfigString("Common", "NetRate_Url", "");
        detect.initNetConnetDiagnose(success -> heard.add("start " + success));
        detect.initTracerouteDiagnose(success -> heard.add("trace " + success));
        detect.initNetSpeedDiagnose(speedCallback);
        detect.openNetConnectDiagnose();
        assertTrue(detect.isOpenConnectDiagnose());
        diagnose.post(PrivateSettingCommon.ProductEvtClass.EVT_DIG_START_OK, new byte[4]);
        detect.startTraceroute("epg.example");
        // Index 1 because opening the connect diagnosis posted the first event; the traceroute
        // event carries the host text.
        assertEquals("epg.example", new String(diagnose.eventData.get(1)));
        diagnose.post(PrivateSettingCommon.ProductEvtClass.EVT_DIG_TRACEROUTE_RESULT, new byte[4]);
        // A traceroute error reaches the same callback with false.
        diagnose.post(PrivateSettingCommon.ProductEvtClass.EVT_DIG_TRACEROUTE_ERROR, new byte[4]);
        // startNetSpeedlisten is not called in this test, so no "open" entry is heard.
        detect.startNetSpeedTest();
        detect.closeNetConnectDiagnose();
        assertFalse(detect.isOpenConnectDiagnose());
        assertEquals(List.of("start true", "trace true", "trace false", "url  0", "url  2"), heard);

        detect.releaseNetConnetDiagnose();
        detect.releaseTracerouteDiagnose();
        detect.releaseNetSpeedDiagnose();
        // After release, posting the same events adds nothing, and the list stays at five entries.
        diagnose.post(PrivateSettingCommon.ProductEvtClass.EVT_DIG_START_OK, new byte[4]);
        diagnose.post(PrivateSettingCommon.ProductEvtClass.EVT_DIG_TRACEROUTE_RESULT, new byte[4]);
        diagnose.post(PrivateSettingCommon.ProductEvtClass.EVT_DIG_NET_SPEED_REPORT, speedReport(1, "1"));
        assertEquals(5, heard.size());
    }
}
