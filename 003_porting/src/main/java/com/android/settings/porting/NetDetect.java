/*
 * Runs the network checks through a ClientManager, which talks to the diagnosis component. A
 * synchronous check sends either an address as text or an IP version as an int, and reads the
 * first int of the reply. The connection diagnosis, speed test and traceroute work through events
 * instead: each init* call stores its callback and subscribes to its events, and only after that
 * can results reach the static notifyNetDetectProc, which routes each event id to its callback.
 * The open flags record whether the last start event was accepted.
 */
package com.android.settings.porting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Network diagnosis through the box's diagnosis component (PRODUCT_NET_DIAGNOSE). Each check is
 * one CMD_DIG_* command whose reply starts with an int in native order: 0 means the check passed,
 * and for the counting checks (loss, ping, DNS) it is the figure itself. The connection
 * diagnosis, the speed test and traceroute are started and stopped with events, and their results
 * come back as events to the callbacks registered by the init* calls.
 */
class NetDetect implements PrivateSettingCommon.NetDetectInterface {
    private static final String TAG = "[Settings]";
    private static final String FILE = "[NetDetect]";
    private static final String NET_DIAGNOSE = PrivateSettingCommon.ProductEvtClass.PRODUCT_NET_DIAGNOSE;
    /**
     * The config section and key read by getTestSpeedNetworkAddr to find the speed test URL.
     */
    private static final String KEY_SECTION = "Common";
    private static final String KEY_NET_RATE_URL = "NetRate_Url";

    /**
     * Each feature subscribes and unsubscribes only its own events.
     */
    private static final int[] CONNECT_EVENTS = {PrivateSettingCommon.ProductEvtClass.EVT_DIG_START_OK};
    private static final int[] SPEED_EVENTS = {PrivateSettingCommon.ProductEvtClass.EVT_DIG_NET_SPEED_REPORT};
    private static final int[] TRACEROUTE_EVENTS = {PrivateSettingCommon.ProductEvtClass.EVT_DIG_TRACEROUTE_RESULT,
            PrivateSettingCommon.ProductEvtClass.EVT_DIG_TRACEROUTE_ERROR};

    /**
     * The callbacks are static, as the registered notify callback is, and shared by all
     * instances.
     */
    private static PrivateSettingCommon.NetConnectCallback mConnectCallback = null;
    private static PrivateSettingCommon.NetSpeedCallback mSpeedCallback = null;
    private static PrivateSettingCommon.NetTracerouteCallback mTracerouteCallback = null;
    /**
     * Static like the callbacks, so every instance reads the same open state.
     */
    private static boolean mConnectOpen = false;
    private static boolean mSpeedOpen = false;

    /**
     * Each instance registers, subscribes and sends through its own ClientManager.
     */
    private ClientManager cm = new ClientManager();

    private NetDetect(Context context) {
    }

    public static PrivateSettingCommon.NetDetectInterface getNetDetectInstance(Context context) {
        // A new instance for each call; the callbacks and open flags are static and shared among
        // all of them.
        return new NetDetect(context);
    }

    private void register(int[] events) {
        // Both static methods are named by reflection, so renaming either breaks delivery; each
        // init* call registers again before subscribing.
        cm.cc_registerMethod(this, getClass().getName(), "notifyNetDetectProc", "syncNetDetectProc");
        cm.cc_evtSubscribe(events, events.length);
    }

    private int post(int event, byte[] data) {
        // The payload length is taken from the array, so data must not be null; every caller
        // passes either text() or a fixed array.
        int ret = cm.cc_evtPost(event, data, data.length);
        Log.d(TAG, FILE + " [post] event=" + event + " ret=" + ret);
        return ret;
    }

    /** Sends one check; the first int of the reply, or -1 when the component does not answer. */
    private int check(int cmd, byte[] data) {
        // The 64-byte buffer caps the reply; replyLen passes that capacity in.
        byte[] reply = new byte[64];
        int[] replyLen = {reply.length};
        int ret = cm.cc_syncSend(NET_DIAGNOSE, cmd, data, data.length, reply, replyLen);
        // Any negative send result becomes -1, so the boolean checks report false and the counting
        // checks report -1.
        if (ret < 0) {
            Log.e(TAG, FILE + " [check] cmd=" + cmd + " failed, ret=" + ret);
            return -1;
        }
        // Only the first four bytes are read, in the platform's byte order: a reply whose first
        // int is 3 makes detectPing return 3.
        return ByteBuffer.wrap(reply).order(ByteOrder.nativeOrder()).getInt();
    }

    private static byte[] text(String addr) {
        // A null address is sent as an empty payload, which keeps post and check free of null
        // arrays; getBytes uses the default charset.
        return addr == null ? new byte[0] : addr.getBytes();
    }

    private static byte[] ipVersion(boolean isIpv6) {
        // 1 for IPv6 and 0 for IPv4, sent as an int payload.
        return UtilsInstance.intToByte(isIpv6 ? 1 : 0);
    }

    @Override
    public void initNetConnetDiagnose(PrivateSettingCommon.NetConnectCallback callback) {
        // Replaces any earlier callback, for every instance.
        mConnectCallback = callback;
        register(CONNECT_EVENTS);
    }

    @Override
    public void releaseNetConnetDiagnose() {
        mConnectCallback = null;
        // Unsubscribes only the connection events; the method registration stays.
        cm.cc_evtUnsubscribe(CONNECT_EVENTS, CONNECT_EVENTS.length);
    }

    @Override
    public void openNetConnectDiagnose() {
        // True only when the component accepts the start event with 0; a zero-filled four-byte
        // payload is sent.
        mConnectOpen = post(PrivateSettingCommon.ProductEvtClass.EVT_START_NET_DIG_PROCESS, new byte[4]) == 0;
    }

    @Override
    public void closeNetConnectDiagnose() {
        post(PrivateSettingCommon.ProductEvtClass.EVT_STOP_NET_DIG_PROCESS, new byte[4]);
        // Cleared whatever the post returns.
        mConnectOpen = false;
    }

    @Override
    public boolean isOpenConnectDiagnose() {
        return mConnectOpen;
    }

    @Override
    public boolean detectNetworkCable(boolean isIpv6) {
        // A check passes only when the reply's first int is 0; a failed send (-1) fails it.
        return check(PrivateSettingCommon.ProductEvtClass.CMD_DIG_WIRE_CHECK, ipVersion(isIpv6)) == 0;
    }

    @Override
    public boolean detectIPAddressGet(boolean isIpv6) {
        return check(PrivateSettingCommon.ProductEvtClass.CMD_DIG_IP_CHECK, ipVersion(isIpv6)) == 0;
    }

    @Override
    public boolean detectGateWay(String gateWay) {
        return check(PrivateSettingCommon.ProductEvtClass.CMD_DIG_GATE_WAY_CHECK, text(gateWay)) == 0;
    }

    @Override
    public boolean detectCenterNetwork(String addr) {
        return check(PrivateSettingCommon.ProductEvtClass.CMD_DIG_CENTRAL_NET_CHECK, text(addr)) == 0;
    }

    @Override
    public boolean detectCenterNetworkNew() {
        return check(PrivateSettingCommon.ProductEvtClass.CMD_DIG_MULTI_CENTRAL_NET_CHECK, new byte[4]) == 0;
    }

    @Override
    public int detectLost(String addr) {
        // Returns the component's figure as given, or -1 when the send fails.
        return check(PrivateSettingCommon.ProductEvtClass.CMD_DIG_NET_CHECK_LOST, text(addr));
    }

    @Override
    public boolean detectNTPServer(String addr) {
        return check(PrivateSettingCommon.ProductEvtClass.CMD_DIG_NTP_CHECK, text(addr)) == 0;
    }

    @Override
    public boolean detectDNSServer(String addr) {
        // True only when the DNS figure is 0.
        return detectDNSCheck(addr) == 0;
    }

    @Override
    public int detectDNSCheck(String addr) {
        return check(PrivateSettingCommon.ProductEvtClass.CMD_DIG_DNS_CHECK, text(addr));
    }

    @Override
    public int detectPing(String addr) {
        return check(PrivateSettingCommon.ProductEvtClass.CMD_DIG_PING_IP, text(addr));
    }

    @Override
    public void initNetSpeedDiagnose(PrivateSettingCommon.NetSpeedCallback callback) {
        mSpeedCallback = callback;
        register(SPEED_EVENTS);
    }

    @Override
    public void releaseNetSpeedDiagnose() {
        mSpeedCallback = null;
        cm.cc_evtUnsubscribe(SPEED_EVENTS, SPEED_EVENTS.length);
    }

    @Override
    public boolean isOpenSpeedDiagnose() {
        return mSpeedOpen;
    }

    @Override
    public String getTestSpeedNetworkAddr() {
        return cm.GetConfigString(KEY_SECTION, KEY_NET_RATE_URL);
    }

    /** Reports the test address from the config and, when there is one, starts the test on it. */
    @Override
    public void startNetSpeedTest() {
        // Read once, so all three reports in this call go to the same callback even if it is
        // released meanwhile.
        PrivateSettingCommon.NetSpeedCallback callback = mSpeedCallback;
        if (callback != null) {
            // The callback first hears GETTING, then ERROR or SUCCESS.
            callback.onNetSpeedUrlGet("", PrivateSettingCommon.NET_SPEED_URL_GETTING);
        }
        String url = getTestSpeedNetworkAddr();
        // A null or empty URL from the config ends the call after the error report; no test event
        // is posted.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onNetSpeedUrlGet("", PrivateSettingCommon.NET_SPEED_URL_GET_ERROR);
            }
            return;
        }
        if (callback != null) {
            callback.onNetSpeedUrlGet(url, PrivateSettingCommon.NET_SPEED_URL_GET_SUCCESS);
        }
        testNetSpeed(url);
    }

    /** Prepares the speed test; the callback hears whether it opened. */
    @Override
    public void startNetSpeedlisten() {
        // Success means the prepare event was accepted with 0; the callback hears the same flag.
        mSpeedOpen = post(PrivateSettingCommon.ProductEvtClass.EVT_PREPARE_NET_SPEED_CHECK, new byte[4]) == 0;
        if (mSpeedCallback != null) {
            mSpeedCallback.onNetSpeedOpen(mSpeedOpen);
        }
    }

    @Override
    public void testNetSpeed(String url) {
        // The URL goes out as text; the speed figures come back through EVT_DIG_NET_SPEED_REPORT.
        post(PrivateSettingCommon.ProductEvtClass.EVT_START_NET_SPEED_CHECK, text(url));
    }

    @Override
    public void stopNetSpeedTest() {
        post(PrivateSettingCommon.ProductEvtClass.EVT_STOP_NET_SPEED_CHECK, new byte[4]);
        // Cleared whatever the stop post returns.
        mSpeedOpen = false;
    }

    @Override
    public void initTracerouteDiagnose(PrivateSettingCommon.NetTracerouteCallback callback) {
        mTracerouteCallback = callback;
        register(TRACEROUTE_EVENTS);
    }

    @Override
    public void releaseTracerouteDiagnose() {
        mTracerouteCallback = null;
        cm.cc_evtUnsubscribe(TRACEROUTE_EVENTS, TRACEROUTE_EVENTS.length);
    }

    @Override
    public void startTraceroute(String addr) {
        // Success or failure arrives later as a traceroute result or error event.
        post(PrivateSettingCommon.ProductEvtClass.EVT_DIG_TRACEROUTE, text(addr));
    }

    /**
     * Static callback named in cc_registerMethod. A speed report holds the NETRATE_* state as an
     * int in native order, then the speed as text.
     */
    public static void notifyNetDetectProc(int eventId, byte[] aData, int dataLen) {
        Log.d(TAG, FILE + " [notifyNetDetectProc] eventId=" + eventId + " dataLen=" + dataLen);
        // Each event is handed to the callback stored when this call runs; an event with no
        // callback is dropped after logging.
        if (eventId == PrivateSettingCommon.ProductEvtClass.EVT_DIG_START_OK) {
            PrivateSettingCommon.NetConnectCallback callback = mConnectCallback;
            if (callback != null) {
                callback.onNetStartResult(true);
            }
        } else if (eventId == PrivateSettingCommon.ProductEvtClass.EVT_DIG_NET_SPEED_REPORT) {
            PrivateSettingCommon.NetSpeedCallback callback = mSpeedCallback;
            // Shorter reports are dropped, as they cannot hold the state int.
            if (callback != null && dataLen >= 4) {
                int state = ByteBuffer.wrap(aData).order(ByteOrder.nativeOrder()).getInt();
                // The text runs from byte 4 to dataLen and is trimmed; a 10-byte report yields 6
                // bytes of speed text.
                String speed = new String(aData, 4, dataLen - 4).trim();
                callback.onNetSpeedGet(speed, state);
            }
        } else if (eventId == PrivateSettingCommon.ProductEvtClass.EVT_DIG_TRACEROUTE_RESULT
                || eventId == PrivateSettingCommon.ProductEvtClass.EVT_DIG_TRACEROUTE_ERROR) {
            PrivateSettingCommon.NetTracerouteCallback callback = mTracerouteCallback;
            if (callback != null) {
                // true for a result event and false for an error event.
                callback.onNetTracerouteResult(eventId == PrivateSettingCommon.ProductEvtClass.EVT_DIG_TRACEROUTE_RESULT);
            }
        }
    }

    /** Static sync callback named in cc_registerMethod; it answers nothing. */
    private static int syncNetDetectProc(int cmd, byte[] aData, int dataLen, byte[] aReply, int[] aReplyLen) {
        // Every sync command gets 0, and no reply is written.
        return 0;
    }
}
