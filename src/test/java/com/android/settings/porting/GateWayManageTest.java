/*
 * These tests check the gateway instance against an in-process "HGAgent" peer that takes each
 * request as UTF-8 JSON and records it. For a get request, the peer echoes the request back with
 * empty values filled in, and it answers any other command with result "0". The tests confirm
 * which keys each getter asks for, what the setters send, that failures give arrays of fixed
 * sizes, and how posted bus events reach gateway connect listeners.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.settings.testing.BusPeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GateWayManageTest {
    /**
     * Created fresh in setUp for each test and closed in tearDown; one test closes it early to
     * simulate a missing agent.
     */
    private BusPeer agent;
    /**
     * Every request the agent parsed, in order, so a test can inspect the JSON its last call sent.
     */
    private final List<JSONObject> requests = new ArrayList<>();

    /** Fills every empty value of a get with NAME-value; a set is answered with result 0. */
    private static void fill(JSONObject json) throws Exception {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                // Nested objects are filled recursively, since the gateway nests its keys under a
                // section object.
                fill((JSONObject) value);
            } else if ("".equals(value)) {
                json.put(key, key + "-value");
            }
        }
    }

    @Before
    public void setUp() {
        // An unparsable request, or a get without a command, makes the answer return -1, and the
        // reply is left unwritten.
        agent = new BusPeer("HGAgent", (cmd, data, len, reply, replyLen) -> {
            try {
                JSONObject request = new JSONObject(new String(data, 0, len, StandardCharsets.UTF_8));
                requests.add(request);
                JSONObject answer = request;
                if ("get".equals(request.getString("command"))) {
                    fill(answer);
                } else {
                    answer = new JSONObject().put("result", "0");
                }
                BusPeer.putText(reply, 0, answer.toString());
                return 0;
            } catch (Exception e) {
                return -1;
            }
        });
    }

    @After
    public void tearDown() {
        agent.close();
    }

    @Test
    public void requestsReachTheGatewayAgentAsJsonAndRepliesAreParsed() throws Exception {
        PrivateSettingCommon.GateWayInterface gw = PrivateSettingCommon.getGateWayInstance();
        // Each getter asks for a fixed key list with empty values and returns the filled values in
        // that order, so the "-value" suffixes prove both the keys and their order.
        assertArrayEquals(new String[] {"iptv_vlan_ID-value", "internet_vlan_ID-value", "multiptv_vlan_ID-value"},
                gw.getVlanId("vlan"));
        assertArrayEquals(new String[] {"lan1-value", "lan2-value", "dhcpserver-value"}, gw.getGateWayVlaues("lan"));
        assertArrayEquals(new String[] {"interEnable-value", "interBandWith-value"}, gw.getSpeedValue("speedControl"));
        assertArrayEquals(new String[] {"ip-value", "mask-value"},
                gw.getGateWayValues("wan", new String[] {"ip", "mask"}));

        // The two-argument form sets the IPTV and internet VLAN ids and also stores 2 under Vlan
        // VLANID_Dhcp. The three-argument form adds the multi-IPTV id.
        gw.SetVlanId("1", "45");
        JSONObject vlan = requests.get(requests.size() - 1).getJSONObject("vlan");
        assertEquals("1", vlan.getString("iptv_vlan_ID"));
        assertEquals("45", vlan.getString("internet_vlan_ID"));
        assertEquals(2, new ClientManager().GetConfigInteger("Vlan", "VLANID_Dhcp"));
        gw.SetVlanId("48", "61", "");
        assertEquals("61", requests.get(requests.size() - 1).getJSONObject("vlan").getString("multiptv_vlan_ID"));
        // Whatever string is passed as the first argument is sent as the JSON "command" field.
        gw.getGateWayVlauesForMultiSSID("ap", "", "");
        assertEquals("ap", requests.get(requests.size() - 1).getString("command"));
        assertArrayEquals(new String[] {"ap_ssid-value", "ap_key-value", "ssidenable-value", "ap_authMode-value",
                "ap_wep_key-value", "ap_keyType-value"}, gw.getGateWayVlauesForMultiSSID("get", "index", "2"));

        // A quote in the user name survives JSON escaping, and the password must not appear in any
        // log line.
        assertArrayEquals(new String[] {"0"}, gw.SetGateWayVlauesForResponse("set", "wlan",
                new String[] {"PPPOE", "user\"1", "pass-4321"}));
        assertEquals("user\"1", requests.get(requests.size() - 1).getJSONObject("wan").getString("wan_usr"));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("pass-4321")));
        Map<String, String> values = new LinkedHashMap<>();
        values.put("ap_ssid", "Home");
        assertArrayEquals(new String[] {"0"}, gw.SetGateWayValuesForRes("ap", values));
        assertEquals("Home", requests.get(requests.size() - 1).getJSONObject("ap").getString("ap_ssid"));
    }

    @Test
    public void failedOrMalformedRepliesGiveEmptyArrays() {
        PrivateSettingCommon.GateWayInterface gw = PrivateSettingCommon.getGateWayInstance();
        // With the agent closed, the getters return null-filled arrays: 2 for vlan, and 3 for dns
        // even though only one key is asked for. The set call returns {"1"}, and no request
        // reaches the agent.
        agent.close();
        assertArrayEquals(new String[2], gw.getVlanId("vlan"));
        assertArrayEquals(new String[3], gw.getGateWayValues("dns", new String[] {"ip"}));
        assertArrayEquals(new String[] {"1"}, gw.SetGateWayValuesForRes("", new LinkedHashMap<>()));
        assertTrue(requests.isEmpty());
    }

    @Test
    public void connectListenersHearTheGatewayLinkEvents() {
        PrivateSettingCommon.GateWayInterface gw = PrivateSettingCommon.getGateWayInstance();
        List<Integer> results = new ArrayList<>();
        PrivateSettingCommon.GateWayConnectListener listener = results::add;
        gw.addConnectListener(listener);
        // The four posts give the results 2, 3, 13 and 1 in order. The third event carries the int
        // 3 in its payload.
        agent.post(4653073, new byte[4]);
        agent.post(4653074, new byte[4]);
        byte[] wifi = new byte[4];
        BusPeer.putInts(wifi, 3);
        agent.post(4653075, wifi);
        agent.post(PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CONNECT, new byte[4]);
        assertEquals(List.of(2, 3, 13, 1), results);

        gw.removeConnectListener(listener);
        agent.post(4653073, new byte[4]);
        assertEquals(4, results.size());

        // A listener set and then cleared with null is not called: after re-adding the first
        // listener, one post adds exactly one result.
        gw.setConnectListener(results::add);
        gw.setConnectListener(null);
        gw.addConnectListener(listener);
        agent.post(4653073, new byte[4]);
        assertEquals(5, results.size());
        gw.removeConnectListener(listener);
    }
}
