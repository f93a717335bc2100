/*
 * Reads and writes wired network settings as values in one config section through a ClientManager,
 * and starts, stops or restarts the wired link through the same proxy. Each instance subscribes to
 * net events when it is built. While it has at least one listener, it keeps a broadcast receiver
 * registered. A state-changed broadcast makes readConnectResult query the hardware and link state,
 * and notifyResult then hands the code to the single listener first and then to each listener in
 * the list. saveLastParam snapshots the connect parameters so that connectUseLastParam can write
 * them back and reconnect.
 */
package com.android.settings.porting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.InetAddresses;
import android.util.Log;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Wired network settings kept in the config store through ClientManager, and the wired connection
 * run by the box's net access component. Connect results come back as ClientManager's
 * WIRED_CONNECT_STATE_CHANGED_ACTION broadcast, after which the connection state is read again and
 * reported to the listeners as a WIRED_CONNECT_* code.
 */
class WiredSetting implements PrivateSettingCommon.WiredInterface {
    /**
     * Gates only the notifyResult log line; setAddress logs its warning whatever this is.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = "[Settings]";
    private static final String FILE = "[WiredSetting]";
    /**
     * Every getter and setter here reads or writes this one section.
     */
    private static final String KEY_SECTION = "Common";

    /** Connection state reported by the net access component for a connected link. */
    private static final int NET_STATE_CONNECTED = 1;

    private static final String KEY_ENABLE = "WiredEnable";
    private static final String KEY_NET_TYPE = "NetType";
    private static final String KEY_IP_VERSION = "IPVersion";
    private static final String KEY_PPPOE_USER = "PppoeUser";
    private static final String KEY_PPPOE_PASSWORD = "PppoePassword";
    private static final String KEY_DHCP_USER = "DHCPPUser";
    private static final String KEY_DHCP_PASSWORD = "DHCPPPassword";
    private static final String KEY_DHCP_AUTH_TYPE = "DHCPAuthType";
    private static final String KEY_MAC = "MacAddr";
    private static final String KEY_IP = "StaticIP";
    private static final String KEY_MASK = "StaticMask";
    private static final String KEY_GATEWAY = "StaticGateway";
    private static final String KEY_DNS = "StaticDNS";
    private static final String KEY_SUB_DNS = "StaticSubDNS";
    private static final String KEY_IPV6 = "StaticIPv6";
    private static final String KEY_IPV6_PREFIX = "StaticIPv6Prefix";
    private static final String KEY_IPV6_GATEWAY = "StaticIPv6Gateway";
    private static final String KEY_IPV6_DNS = "StaticIPv6DNS";
    private static final String KEY_IPV6_SUB_DNS = "StaticIPv6SubDNS";
    /**
     * The keys snapshot by saveLastParam. KEY_ENABLE and KEY_MAC are not among them, so
     * connectUseLastParam never changes the enable flag or the MAC value.
     */
    private static final String[] PARAM_KEYS = {KEY_NET_TYPE, KEY_IP_VERSION, KEY_PPPOE_USER,
            KEY_PPPOE_PASSWORD, KEY_DHCP_USER, KEY_DHCP_PASSWORD, KEY_DHCP_AUTH_TYPE, KEY_IP, KEY_MASK,
            KEY_GATEWAY, KEY_DNS, KEY_SUB_DNS, KEY_IPV6, KEY_IPV6_PREFIX, KEY_IPV6_GATEWAY,
            KEY_IPV6_DNS, KEY_IPV6_SUB_DNS};

    /**
     * The wired module's last result as a CONNECT_TYPE_* value, shared by every instance: ethernet
     * after a wired connection succeeds, unknown until then and after one fails.
     */
    public static int mConnectNetType = PrivateSettingCommon.CONNECT_TYPE_UNKNOWN;

    private final Context mContext;
    /**
     * Each instance owns its own proxy, created by this initializer before the constructor body
     * gives it a context.
     */
    private final ClientManager clientManagerProxy = new ClientManager();
    private final ArrayList<PrivateSettingCommon.WiredConnectListener> mListeners =
            new ArrayList<PrivateSettingCommon.WiredConnectListener>();
    /**
     * Separate from mListeners: setConnectListener replaces it rather than adding, and null clears
     * it.
     */
    private PrivateSettingCommon.WiredConnectListener mListener;
    private boolean mReceiverRegistered = false;
    /**
     * Filled by saveLastParam and replayed by connectUseLastParam, always under its own lock.
     */
    private final Map<String, String> mLastParams = new HashMap<String, String>();

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action leads to a re-read of the state; the result goes to every listener
            // at once.
            if (ClientManager.WIRED_CONNECT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                notifyResult(readConnectResult());
            }
        }
    };

    private WiredSetting(Context context) {
        mContext = context;
        clientManagerProxy.setWiredContext(context);
        clientManagerProxy.RegisterMethod();
        int[] events = {ClientManager.EVT_NET_CONNECT, ClientManager.EVT_NET_DISCONNECT,
                PrivateSettingCommon.McspEvt.EVT_NET_IPV6CONNECT,
                PrivateSettingCommon.McspEvt.EVT_NET_IPV6DISCONNECT};
        // The count passed is the array's own length, so adding an event to the array above needs
        // no other change.
        clientManagerProxy.cc_evtSubscribe(events, events.length);
    }

    /**
     * Returns a new instance on every call; each one hears the connect results while it has a
     * listener.
     */
    public static WiredSetting getWiredInstance(Context context) {
        // Nothing is cached: two calls give two proxies, two subscriptions and, once listeners are
        // added, two receivers.
        return new WiredSetting(context);
    }

    public static PrivateSettingCommon.WiredInterface getWiredInterfaceInstance(Context context) {
        return getWiredInstance(context);
    }

    /**
     * Turns the link state into a WIRED_CONNECT_* code and records the connected net type.
     */
    private int readConnectResult() {
        // Checked before the link state, so an unplugged cable is reported as
        // WIRED_CONNECT_FAIL_NO_WIRE rather than the general WIRED_CONNECT_FAIL.
        if (clientManagerProxy.getNetHardwareState() == ClientManager.NET_FAIL_NO_WIRE) {
            mConnectNetType = PrivateSettingCommon.CONNECT_TYPE_UNKNOWN;
            return PrivateSettingCommon.WIRED_CONNECT_FAIL_NO_WIRE;
        }
        // Any state other than 1 counts as a failure and resets the shared net type to unknown.
        if (getConnectState() != NET_STATE_CONNECTED) {
            mConnectNetType = PrivateSettingCommon.CONNECT_TYPE_UNKNOWN;
            return PrivateSettingCommon.WIRED_CONNECT_FAIL;
        }
        mConnectNetType = PrivateSettingCommon.CONNECT_TYPE_ETHERNET;
        // The net type is set before the switch, so every success branch records ethernet. For
        // example, PPPoE access gives WIRED_CONNECT_SUCCESS_PPPOE, and an access mode not listed
        // gives the general WIRED_CONNECT_SUCCESS.
        switch (getAccessType()) {
            case PrivateSettingCommon.NET_ACCESS_MODE_PPPOE:
                return PrivateSettingCommon.WIRED_CONNECT_SUCCESS_PPPOE;
            case PrivateSettingCommon.NET_ACCESS_MODE_DHCP:
                return PrivateSettingCommon.WIRED_CONNECT_SUCCESS_DHCP;
            case PrivateSettingCommon.NET_ACCESS_MODE_IPOE:
                return PrivateSettingCommon.WIRED_CONNECT_SUCCESS_IPOE;
            case PrivateSettingCommon.NET_ACCESS_MODE_LAN:
                return PrivateSettingCommon.WIRED_CONNECT_SUCCESS_STATIC;
            default:
                return PrivateSettingCommon.WIRED_CONNECT_SUCCESS;
        }
    }

    private void notifyResult(int code) {
        if (DEBUG) Log.d(TAG, FILE + " [notifyResult] code=" + code + " mConnectNetType=" + mConnectNetType);
        ArrayList<PrivateSettingCommon.WiredConnectListener> listeners;
        synchronized (mListeners) {
            // The copy is taken under the lock and iterated outside it. A listener can then add or
            // remove listeners during its callback without a ConcurrentModificationException, and
            // without the lock held while it runs.
            listeners = new ArrayList<PrivateSettingCommon.WiredConnectListener>(mListeners);
        }
        // The single listener is always called before the ones in the list.
        if (mListener != null) {
            mListener.onConnectResult(code);
        }
        for (PrivateSettingCommon.WiredConnectListener listener : listeners) {
            listener.onConnectResult(code);
        }
    }

    /** Registers the receiver while any listener is there and unregisters it after the last one. */
    private void updateReceiver() {
        boolean needed = mListener != null || !mListeners.isEmpty();
        if (needed && !mReceiverRegistered) {
            // The flag stops a second registration of the same receiver when another listener
            // arrives.
            mContext.registerReceiver(mReceiver, new IntentFilter(ClientManager.WIRED_CONNECT_STATE_CHANGED_ACTION));
            mReceiverRegistered = true;
        } else if (!needed && mReceiverRegistered) {
            // The flag stops an unregister call for a receiver that is not registered, which
            // Context.unregisterReceiver rejects with an IllegalArgumentException.
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
    }

    @Override
    public void setConnectListener(PrivateSettingCommon.WiredConnectListener listener) {
        // Passing null clears the single listener; the receiver goes only if the list is empty as
        // well.
        mListener = listener;
        updateReceiver();
    }

    @Override
    public void addConnectListener(PrivateSettingCommon.WiredConnectListener listener) {
        // A null listener is ignored, and so is one already in the list, so the list never calls
        // the same listener twice.
        if (listener == null) return;
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
        updateReceiver();
    }

    @Override
    public void removeConnectListener(PrivateSettingCommon.WiredConnectListener listener) {
        synchronized (mListeners) {
            // Removing a listener that is not in the list changes nothing, and the receiver stays
            // while any listener remains.
            mListeners.remove(listener);
        }
        updateReceiver();
    }

    @Override
    public boolean isEnabled() {
        return clientManagerProxy.GetConfigInteger(KEY_SECTION, KEY_ENABLE, 1) != 0;
    }

    @Override
    public void setEnable(boolean enable) {
        // The flag is stored before the link is started or stopped, so isEnabled reports the new
        // value at once.
        clientManagerProxy.SetConfigInteger(KEY_SECTION, KEY_ENABLE, enable ? 1 : 0);
        if (enable) {
            startConnect();
        } else {
            stopConnect();
        }
    }

    @Override
    public void startConnect() {
        clientManagerProxy.startnet(ClientManager.NET_MODE_WIRE);
    }

    @Override
    public void stopConnect() {
        clientManagerProxy.stopnet(ClientManager.NET_MODE_WIRE);
    }

    @Override
    public void reconnect() {
        // Stopping first makes the start pick up whatever the config holds now;
        // connectUseLastParam relies on this after restoring values.
        stopConnect();
        startConnect();
    }

    @Override
    public int getConnectState() {
        return clientManagerProxy.getConnectState(ClientManager.NET_MODE_WIRE);
    }

    /**
     * Stores the version in the config's own coding, the inverse of UtilsInstance.getIPVersion:
     * 1 and 2 swap and 0 stays 0. Other values are not stored.
     */
    @Override
    public void setIPConectVersion(int ipVersion) {
        int configVersion;
        // Inputs 0, 1 and 2 become 0, 2 and 1; for example, 3 returns here and leaves the stored
        // version untouched.
        switch (ipVersion) {
            case 0:
                configVersion = 0;
                break;
            case 1:
                configVersion = 2;
                break;
            case 2:
                configVersion = 1;
                break;
            default:
                return;
        }
        clientManagerProxy.SetConfigInteger(KEY_SECTION, KEY_IP_VERSION, configVersion);
    }

    @Override
    public int getIPConectVersion() {
        return UtilsInstance.getIPVersion(clientManagerProxy);
    }

    @Override
    public void setAccessType(int accessType) {
        clientManagerProxy.SetConfigInteger(KEY_SECTION, KEY_NET_TYPE, accessType);
    }

    @Override
    public int getAccessType() {
        return UtilsInstance.getAccessType(clientManagerProxy);
    }

    @Override
    public void setPppoeUserName(String userName) {
        clientManagerProxy.SetConfigString(KEY_SECTION, KEY_PPPOE_USER, userName);
    }

    @Override
    public String getPppoeUserName() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, KEY_PPPOE_USER);
    }

    @Override
    public void setPppoePassword(String password) {
        clientManagerProxy.SetConfigString(KEY_SECTION, KEY_PPPOE_PASSWORD, password);
    }

    @Override
    public String getPppoePassword() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, KEY_PPPOE_PASSWORD);
    }

    @Override
    public void setDhcpUserName(String userName) {
        clientManagerProxy.SetConfigString(KEY_SECTION, KEY_DHCP_USER, userName);
    }

    @Override
    public String getDhcpUserName() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, KEY_DHCP_USER);
    }

    @Override
    public void setDHCPPassword(String password) {
        clientManagerProxy.SetConfigString(KEY_SECTION, KEY_DHCP_PASSWORD, password);
    }

    @Override
    public String geDHCPPassword() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, KEY_DHCP_PASSWORD);
    }

    @Override
    public void setDHCPAuthType(int type) {
        clientManagerProxy.SetConfigInteger(KEY_SECTION, KEY_DHCP_AUTH_TYPE, type);
    }

    @Override
    public int getDHCPAuthType() {
        return clientManagerProxy.GetConfigInteger(KEY_SECTION, KEY_DHCP_AUTH_TYPE);
    }

    /** True when addr is a numeric address of the family that isIpV6 names (1 for IPv6), IPv4 in four parts. */
    private static boolean isAddress(String addr, int isIpV6) {
        // Null and non-numeric input fail here, before parseNumericAddress, which throws on
        // strings that are not numeric addresses.
        if (addr == null || !InetAddresses.isNumericAddress(addr)) {
            return false;
        }
        InetAddress address = InetAddresses.parseNumericAddress(addr);
        // Any isIpV6 other than 1 means IPv4. The -1 limit keeps trailing empty parts, so
        // "10.0.0.1." splits into five parts and fails.
        return isIpV6 == 1 ? address instanceof Inet6Address
                : address instanceof Inet4Address && addr.split("\\.", -1).length == 4;
    }

    private boolean setAddress(String key4, String key6, String addr, int isIpV6) {
        // On failure nothing is written and the caller gets false.
        if (!isAddress(addr, isIpV6)) {
            Log.w(TAG, FILE + " [setAddress] not an address: " + addr);
            return false;
        }
        // The family picks which of the two keys receives the address.
        clientManagerProxy.SetConfigString(KEY_SECTION, isIpV6 == 1 ? key6 : key4, addr);
        return true;
    }

    private String getAddress(String key4, String key6, int isIpV6) {
        return clientManagerProxy.GetConfigString(KEY_SECTION, isIpV6 == 1 ? key6 : key4);
    }

    @Override
    public boolean setStaticIpAddr(String addr, int isIpV6) {
        return setAddress(KEY_IP, KEY_IPV6, addr, isIpV6);
    }

    @Override
    public String getStaticIpAddr() {
        // Passing 0 makes this read the IPv4 key.
        return getAddress(KEY_IP, KEY_IPV6, 0);
    }

    /** IPv4 keeps the prefix as its netmask, IPv6 as the length itself. */
    @Override
    public boolean setStaticNetPrefixLength(int prefixLength, int isIpV6) {
        // For example, 33 fails for IPv4 and 64 passes for IPv6; nothing is written when the
        // length is out of range.
        if (prefixLength < 0 || prefixLength > (isIpV6 == 1 ? 128 : 32)) {
            return false;
        }
        if (isIpV6 == 1) {
            clientManagerProxy.SetConfigInteger(KEY_SECTION, KEY_IPV6_PREFIX, prefixLength);
            return true;
        }
        // The IPv4 result is whatever setStaticNetMask decides about the computed mask.
        return setStaticNetMask(NetView.calcMaskByPrefixLength(prefixLength));
    }

    @Override
    public int getStaticNetPrefixLength(int isIpV6) {
        if (isIpV6 == 1) {
            return clientManagerProxy.GetConfigInteger(KEY_SECTION, KEY_IPV6_PREFIX);
        }
        String mask = getStaticNetMask();
        // A missing or non-IPv4 stored mask gives 0 instead of an exception from parsing.
        if (!isAddress(mask, 0)) {
            return 0;
        }
        byte[] bytes = InetAddresses.parseNumericAddress(mask).getAddress();
        // Counts the one bits of the int that UtilsInstance.byteToInt makes of the four mask
        // bytes.
        return Integer.bitCount(UtilsInstance.byteToInt(bytes));
    }

    /** Takes only a contiguous IPv4 mask such as 255.255.255.0. */
    @Override
    public boolean setStaticNetMask(String netMask) {
        if (!isAddress(netMask, 0)) {
            return false;
        }
        byte[] bytes = InetAddresses.parseNumericAddress(netMask).getAddress();
        // Packs the bytes big-endian. The & 0xff stops sign extension, because a byte of 255 reads
        // as -1.
        int mask = ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
        if ((~mask & (~mask + 1)) != 0) {
            return false;
        }
        clientManagerProxy.SetConfigString(KEY_SECTION, KEY_MASK, netMask);
        return true;
    }

    @Override
    public String getStaticNetMask() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, KEY_MASK);
    }

    @Override
    public boolean setStaticGateWay(String gateWay, int isIpV6) {
        return setAddress(KEY_GATEWAY, KEY_IPV6_GATEWAY, gateWay, isIpV6);
    }

    @Override
    public String getStaticGateWay(int isIpV6) {
        return getAddress(KEY_GATEWAY, KEY_IPV6_GATEWAY, isIpV6);
    }

    @Override
    public boolean setStaticDNS(String dns, int isIpV6) {
        return setAddress(KEY_DNS, KEY_IPV6_DNS, dns, isIpV6);
    }

    @Override
    public String getStaticDNS(int isIpV6) {
        return getAddress(KEY_DNS, KEY_IPV6_DNS, isIpV6);
    }

    @Override
    public boolean setStaticSubDNS(String dns, int isIpV6) {
        return setAddress(KEY_SUB_DNS, KEY_IPV6_SUB_DNS, dns, isIpV6);
    }

    @Override
    public String getStaticSubDNS(int isIpV6) {
        return getAddress(KEY_SUB_DNS, KEY_IPV6_SUB_DNS, isIpV6);
    }

    @Override
    public boolean isEthernetLinked() {
        int state = clientManagerProxy.getNetHardwareState();
        // A state of -1 also counts as not linked, as well as NET_FAIL_NO_WIRE.
        return state != -1 && state != ClientManager.NET_FAIL_NO_WIRE;
    }

    @Override
    public String getStaticMacAddr(int isIpV6) {
        return clientManagerProxy.GetConfigString(KEY_SECTION, KEY_MAC);
    }

    /** Puts back the parameters kept by saveLastParam, if any, and connects with them. */
    @Override
    public void connectUseLastParam() {
        synchronized (mLastParams) {
            // Every value is written back as a string, including NetType and IPVersion. Keys that
            // were not saved keep their current values.
            for (Map.Entry<String, String> entry : mLastParams.entrySet()) {
                clientManagerProxy.SetConfigString(KEY_SECTION, entry.getKey(), entry.getValue());
            }
        }
        // Reconnects even when nothing was saved, so the link restarts with the present config.
        reconnect();
    }

    @Override
    public void saveLastParam() {
        synchronized (mLastParams) {
            // Cleared first so that a key gone from the store since the previous save is not
            // replayed.
            mLastParams.clear();
            for (String key : PARAM_KEYS) {
                // Keys absent from the store are skipped, so a restore never creates them.
                if (clientManagerProxy.contains(KEY_SECTION, key)) {
                    mLastParams.put(key, clientManagerProxy.GetConfigString(KEY_SECTION, key));
                }
            }
        }
    }
}
