/*
 * Adapts the platform Wi-Fi stack to PrivateSettingCommon's plain holders and integer codes. It
 * converts IP, proxy, EAP and security settings between holders and WifiConfiguration, builds and
 * refreshes AccessPointData from saved configs, scan results and the live connection, and passes
 * most other calls straight to WifiManager. Wi-Fi broadcasts reach WifiListeners through one
 * receiver, which is registered only while at least one listener exists. WPS callbacks reach
 * WpsListeners. Each listener list is guarded by its own monitor and copied before callbacks run,
 * so a callback may add or remove listeners. The last Wi-Fi state is kept in the box's config
 * store.
 */
package com.android.settings.porting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.InetAddresses;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.NetworkInfo;
import android.net.StaticIpConfiguration;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Wi-Fi over WifiManager and ConnectivityManager. The holders that PrivateSettingCommon declares
 * are filled from and written into WifiConfiguration objects; IP assignment 0 is DHCP and 1 is
 * static, and proxy types are the IpConfiguration.ProxySettings order (0 none, 1 static).
 */
class WifiSetting implements PrivateSettingCommon.WifiInterface {
    private final static String TAG = "[Settings]";
    private final static String FILE = "[WifiSetting]";
    /**
     * Holder codes for IP assignment; updateIpAndProxyFields rejects any other value with -1.
     */
    private static final int IP_ASSIGN_DHCP = 0;
    private static final int IP_ASSIGN_STATIC = 1;
    /**
     * These equal the NONE and STATIC ordinals, because getProxySettings returns the raw ordinal;
     * any other proxy setting comes out as a number with no constant here.
     */
    private static final int PROXY_NONE = 0;
    private static final int PROXY_STATIC = 1;
    /**
     * getEapCertificates treats this type as CA certificates and every other value as client keys.
     */
    private static final int EAP_CA_CERT = 0;
    private static final String KEY_SECTION_WLAN = "NetWork_wlan";
    private static final String KEY_LAST_WIFI_STATE = "LastWifiState";
    /** The rssi of an access point that no scan has seen. */
    private static final int RSSI_OUT_OF_RANGE = Integer.MAX_VALUE;

    private final Context mContext;
    private final WifiManager mWifiManager;
    private final ConnectivityManager mConnectivityManager;
    /**
     * Used only to read and write the persisted last Wi-Fi state.
     */
    private final ClientManager clientManagerProxy = new ClientManager();
    private final ArrayList<PrivateSettingCommon.WifiListener> mWifiListeners =
            new ArrayList<PrivateSettingCommon.WifiListener>();
    private final ArrayList<PrivateSettingCommon.WpsListener> mWpsListeners =
            new ArrayList<PrivateSettingCommon.WpsListener>();
    /**
     * Filled once in the constructor and reused each time mReceiver is registered.
     */
    private final IntentFilter mFilter = new IntentFilter();

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Iterates over a copy, so listeners that change the list from a callback do not
            // disturb this loop.
            for (PrivateSettingCommon.WifiListener listener : listeners()) {
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    listener.onWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_UNKNOWN));
                } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                    // Each listener gets the list from its own getScanResults call.
                    listener.onScanResultsAvailable(getScanResults());
                } else if (WifiManager.NETWORK_IDS_CHANGED_ACTION.equals(action)) {
                    listener.onNetworkIdsChanged();
                } else if (WifiManager.CONFIGURED_NETWORKS_CHANGED_ACTION.equals(action)) {
                    listener.onConfiguredNetworksChanged();
                } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                    SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    // A broadcast without the error extra reports 0.
                    listener.onSupplicantStateChanged(state, intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0));
                } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    // Falls back to a live query when the broadcast carries no WifiInfo, so
                    // listeners still get the current connection.
                    listener.onNetworkStateChanged(info, wifiInfo != null ? wifiInfo : getConnectionInfo(),
                            intent.getStringExtra(WifiManager.EXTRA_BSSID));
                } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                    listener.onRssiChanged();
                }
            }
        }
    };

    /**
     * Only builds the filter; the receiver stays unregistered until addWifiListener adds the first
     * listener.
     */
    private WifiSetting(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        mFilter.addAction(WifiManager.CONFIGURED_NETWORKS_CHANGED_ACTION);
        mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
    }

    public static PrivateSettingCommon.WifiInterface getWifiInstance(Context context) {
        return new WifiSetting(context);
    }

    /**
     * Copies the list under the lock so that callbacks run outside it.
     */
    private List<PrivateSettingCommon.WifiListener> listeners() {
        synchronized (mWifiListeners) {
            return new ArrayList<PrivateSettingCommon.WifiListener>(mWifiListeners);
        }
    }

    /** The receiver is registered with the first listener and unregistered after the last one. */
    @Override
    public void addWifiListener(PrivateSettingCommon.WifiListener listener) {
        if (listener == null) return;
        synchronized (mWifiListeners) {
            // Duplicates are ignored, so the size reaches 1 only for the first distinct listener
            // and the receiver is registered once.
            if (mWifiListeners.contains(listener)) return;
            mWifiListeners.add(listener);
            if (mWifiListeners.size() == 1) {
                mContext.registerReceiver(mReceiver, mFilter);
            }
        }
    }

    @Override
    public void removeWifiListener(PrivateSettingCommon.WifiListener listener) {
        synchronized (mWifiListeners) {
            // Unregisters only when a listener was actually removed and the list became empty.
            // Removing an unknown listener from an empty list does nothing, so the receiver is
            // registered exactly while the list is non-empty.
            if (mWifiListeners.remove(listener) && mWifiListeners.isEmpty()) {
                mContext.unregisterReceiver(mReceiver);
            }
        }
    }

    @Override
    public void addWpsListener(PrivateSettingCommon.WpsListener listener) {
        // No receiver is involved here; the WpsCallback created in startWps reads this list when
        // it fires.
        synchronized (mWpsListeners) {
            if (listener != null && !mWpsListeners.contains(listener)) {
                mWpsListeners.add(listener);
            }
        }
    }

    @Override
    public void removeWpsListener(PrivateSettingCommon.WpsListener listener) {
        synchronized (mWpsListeners) {
            mWpsListeners.remove(listener);
        }
    }

    private List<PrivateSettingCommon.WpsListener> wpsListeners() {
        synchronized (mWpsListeners) {
            return new ArrayList<PrivateSettingCommon.WpsListener>(mWpsListeners);
        }
    }

    // ---- IP and proxy ----

    @Override
    public int updateIpAndProxyFields(WifiConfiguration config, PrivateSettingCommon.IpAssignInfo ipInfo,
            PrivateSettingCommon.ProxyInfo proxyInfo) {
        // Returns -1 on any rejected input and 0 on success.
        if (config == null || ipInfo == null) {
            return -1;
        }
        if (ipInfo.ipAssignment == IP_ASSIGN_STATIC) {
            StaticIpConfiguration staticIp = toStaticIp(ipInfo.ipInfo);
            if (staticIp == null) {
                return -1;
            }
            config.setIpAssignment(IpConfiguration.IpAssignment.STATIC);
            config.setStaticIpConfiguration(staticIp);
        } else if (ipInfo.ipAssignment == IP_ASSIGN_DHCP) {
            config.setIpAssignment(IpConfiguration.IpAssignment.DHCP);
            // Clears the earlier static settings so a DHCP config does not carry them.
            config.setStaticIpConfiguration(null);
        } else {
            return -1;
        }
        // A null proxy holder leaves the config's proxy as it was; any type other than static
        // clears it.
        if (proxyInfo != null) {
            if (proxyInfo.proxyType == PROXY_STATIC) {
                // A static proxy without a host returns -1, but the IP part above has already been
                // written into config by then.
                if (TextUtils.isEmpty(proxyInfo.hostName)) {
                    return -1;
                }
                config.setProxy(IpConfiguration.ProxySettings.STATIC, buildProxy(proxyInfo.hostName,
                        proxyInfo.port, proxyInfo.exclList));
            } else {
                config.setProxy(IpConfiguration.ProxySettings.NONE, null);
            }
        }
        return 0;
    }

    private static InetAddress address(String text) {
        // Only numeric literals are accepted, so a host name gives null instead of triggering a
        // lookup.
        return text != null && InetAddresses.isNumericAddress(text) ? InetAddresses.parseNumericAddress(text) : null;
    }

    /** Null when the address is missing or malformed. */
    private static StaticIpConfiguration toStaticIp(PrivateSettingCommon.StaticIpHolder holder) {
        InetAddress ip = address(holder.ipAddress);
        if (ip == null) {
            return null;
        }
        List<InetAddress> dns = new ArrayList<InetAddress>();
        // Missing or invalid DNS entries are skipped, so a valid dns2 on its own becomes the first
        // server.
        for (String server : new String[] {holder.dns1, holder.dns2}) {
            if (address(server) != null) {
                dns.add(address(server));
            }
        }
        // A malformed or missing gateway becomes a null gateway, not an error.
        return new StaticIpConfiguration.Builder()
                .setIpAddress(new LinkAddress(ip, holder.prefixLength))
                .setGateway(address(holder.gateWay))
                .setDnsServers(dns)
                .build();
    }

    private static android.net.ProxyInfo buildProxy(String host, int port, String exclList) {
        // Splits on commas and trims the spaces around them: "a.com , b.com" gives [a.com, b.com].
        // An empty or null list gives no exclusions.
        List<String> excl = TextUtils.isEmpty(exclList) ? Collections.<String>emptyList()
                : Arrays.asList(exclList.split("\\s*,\\s*"));
        return android.net.ProxyInfo.buildDirectProxy(host, port, excl);
    }

    /**
     * The type is taken as given; when proxy is null, host, port and exclusions keep the holder's
     * defaults.
     */
    private static PrivateSettingCommon.ProxyInfo toHolder(android.net.ProxyInfo proxy, int type) {
        PrivateSettingCommon.ProxyInfo holder = new PrivateSettingCommon.ProxyInfo();
        holder.proxyType = type;
        if (proxy != null) {
            holder.hostName = proxy.getHost();
            holder.port = proxy.getPort();
            holder.exclList = proxy.getExclusionListAsString();
        }
        return holder;
    }

    @Override
    public PrivateSettingCommon.IpAssignInfo getIpConfig(WifiConfiguration config) {
        PrivateSettingCommon.IpAssignInfo info = new PrivateSettingCommon.IpAssignInfo();
        info.ipAssignment = getIpAssignment(config);
        info.ipInfo = getStaticIpInfo(config);
        return info;
    }

    @Override
    public PrivateSettingCommon.ProxyInfo getProxyConfig(WifiConfiguration config) {
        // The type is the raw ProxySettings ordinal of the config.
        return toHolder(config.getHttpProxy(), getProxySettings(config));
    }

    @Override
    public PrivateSettingCommon.ProxyInfo getGlobalProxy() {
        android.net.ProxyInfo proxy = mConnectivityManager.getGlobalProxy();
        // Any global proxy that is set is reported with the static type.
        return toHolder(proxy, proxy == null ? PROXY_NONE : PROXY_STATIC);
    }

    /** An empty host name clears the global proxy. */
    @Override
    public void setGlobalProxy(String hostName, int port, String exclList) {
        mConnectivityManager.setGlobalProxy(TextUtils.isEmpty(hostName) ? null : buildProxy(hostName, port, exclList));
    }

    @Override
    public void setIpAssignment(WifiConfiguration config, int type) {
        // Any code other than static, including an unknown one, is written as DHCP.
        config.setIpAssignment(type == IP_ASSIGN_STATIC ? IpConfiguration.IpAssignment.STATIC
                : IpConfiguration.IpAssignment.DHCP);
    }

    @Override
    public int getIpAssignment(WifiConfiguration config) {
        // Every assignment other than STATIC, including UNASSIGNED, reads as DHCP.
        return config.getIpAssignment() == IpConfiguration.IpAssignment.STATIC ? IP_ASSIGN_STATIC : IP_ASSIGN_DHCP;
    }

    @Override
    public PrivateSettingCommon.StaticIpHolder getStaticIpInfo(WifiConfiguration config) {
        PrivateSettingCommon.StaticIpHolder holder = new PrivateSettingCommon.StaticIpHolder();
        StaticIpConfiguration staticIp = config.getStaticIpConfiguration();
        if (staticIp == null) {
            // With no static config, every field keeps the holder's defaults.
            return holder;
        }
        if (staticIp.getIpAddress() != null) {
            holder.ipAddress = staticIp.getIpAddress().getAddress().getHostAddress();
            holder.prefixLength = staticIp.getIpAddress().getPrefixLength();
        }
        if (staticIp.getGateway() != null) {
            holder.gateWay = staticIp.getGateway().getHostAddress();
        }
        List<InetAddress> dns = staticIp.getDnsServers();
        // Only the first two DNS servers are exposed; any further ones are dropped.
        holder.dns1 = dns.size() > 0 ? dns.get(0).getHostAddress() : null;
        holder.dns2 = dns.size() > 1 ? dns.get(1).getHostAddress() : null;
        return holder;
    }

    @Override
    public int getProxySettings(WifiConfiguration config) {
        return config.getProxySettings().ordinal();
    }

    // ---- EAP and basic settings ----

    @Override
    public boolean updateEapConfigField(WifiConfiguration config, PrivateSettingCommon.EapInfo eapInfo) {
        // Out-of-range codes return false before config is touched; the check keeps the offsets
        // below within the platform's constants.
        if (config == null || eapInfo == null
                || eapInfo.eapMethod < PrivateSettingCommon.EAP_METHOD_PEAP
                || eapInfo.eapMethod > PrivateSettingCommon.EAP_METHOD_TTLS
                || eapInfo.phase2Method < PrivateSettingCommon.PHASE2_METHOD_NONE
                || eapInfo.phase2Method > PrivateSettingCommon.PHASE2_METHOD_GTC) {
            return false;
        }
        // The EAP_METHOD_* and PHASE2_METHOD_* codes are in the order of WifiEnterpriseConfig's.
        WifiEnterpriseConfig eap = config.enterpriseConfig;
        // The holder code is added to Eap.PEAP and Phase2.NONE as an offset, and getEapConfig
        // subtracts the same bases, so a code survives a write and read unchanged.
        eap.setEapMethod(WifiEnterpriseConfig.Eap.PEAP + eapInfo.eapMethod);
        eap.setPhase2Method(WifiEnterpriseConfig.Phase2.NONE + eapInfo.phase2Method);
        eap.setCaCertificateAlias(eapInfo.caCert);
        eap.setClientCertificateAlias(eapInfo.clientCert);
        eap.setIdentity(eapInfo.identity);
        eap.setAnonymousIdentity(eapInfo.anonymousIdentity);
        // A null password keeps the stored one, so an edit without retyping the password does not
        // erase it.
        if (eapInfo.password != null) {
            eap.setPassword(eapInfo.password);
        }
        return true;
    }

    @Override
    public PrivateSettingCommon.EapInfo getEapConfig(WifiConfiguration config) {
        PrivateSettingCommon.EapInfo info = new PrivateSettingCommon.EapInfo();
        WifiEnterpriseConfig eap = config.enterpriseConfig;
        // Subtracting the bases reverses the offsets that updateEapConfigField added.
        info.eapMethod = eap.getEapMethod() - WifiEnterpriseConfig.Eap.PEAP;
        info.phase2Method = eap.getPhase2Method() - WifiEnterpriseConfig.Phase2.NONE;
        info.caCert = eap.getCaCertificateAlias();
        info.clientCert = eap.getClientCertificateAlias();
        info.identity = eap.getIdentity();
        info.anonymousIdentity = eap.getAnonymousIdentity();
        info.password = eap.getPassword();
        return info;
    }

    private static String quoted(String text) {
        return "\"" + text + "\"";
    }

    private static String unquoted(String text) {
        // Strips a single pair of surrounding quotes; a lone quote character or an unquoted hex
        // key is returned unchanged.
        if (text != null && text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    /**
     * True when text has one of the given lengths and contains only hex digits. For example, a
     * 10-digit string passes isHex(text, 10, 26, 58) and a 9-digit one fails.
     */
    private static boolean isHex(String text, int... lengths) {
        for (int length : lengths) {
            if (text.length() == length && text.matches("[0-9A-Fa-f]*")) {
                return true;
            }
        }
        return false;
    }

    /**
     * False for a missing config or SSID, an unknown security type, a PSK shorter than 8
     * characters or longer than 63 (64 hex digits are taken as the raw key), or an EAP config
     * that updateEapConfigField refuses.
     */
    @Override
    public boolean updateBasicConfigField(WifiConfiguration config, PrivateSettingCommon.BasicWifiConfig basic) {
        if (config == null || basic == null || TextUtils.isEmpty(basic.SSID)) {
            return false;
        }
        // A null password is treated as empty, which then fails the PSK length check.
        String password = basic.password == null ? "" : basic.password;
        switch (basic.securityType) {
            case PrivateSettingCommon.SECURITY_NONE:
                config.allowedKeyManagement.clear();
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                config.wepKeys[0] = null;
                break;
            case PrivateSettingCommon.SECURITY_WEP:
                config.allowedKeyManagement.clear();
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED);
                // Keys of 10, 26 or 58 hex digits are raw WEP keys and are stored as they are.
                // Anything else is an ASCII key and gets quoted, so abcde is stored as "abcde".
                config.wepKeys[0] = isHex(password, 10, 26, 58) ? password : quoted(password);
                break;
            case PrivateSettingCommon.SECURITY_PSK:
                // Exactly 64 hex digits are a raw key and stay unquoted; a passphrase of 8 to 63
                // characters is quoted; any other length fails.
                if (isHex(password, 64)) {
                    config.preSharedKey = password;
                } else if (password.length() >= 8 && password.length() <= 63) {
                    config.preSharedKey = quoted(password);
                } else {
                    return false;
                }
                config.allowedKeyManagement.clear();
                config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
                break;
            case PrivateSettingCommon.SECURITY_EAP:
                // Fails when eapInfo is null or its codes are out of range.
                if (!updateEapConfigField(config, basic.eapInfo)) {
                    return false;
                }
                config.allowedKeyManagement.clear();
                config.allowedKeyManagement.set(KeyMgmt.WPA_EAP);
                config.allowedKeyManagement.set(KeyMgmt.IEEE8021X);
                break;
            default:
                return false;
        }
        // The SSID, hidden flag and network id are written only after the security part has
        // succeeded.
        config.SSID = quoted(basic.SSID);
        config.hiddenSSID = basic.hiddenSSID;
        config.networkId = basic.networkId;
        return true;
    }

    @Override
    public PrivateSettingCommon.BasicWifiConfig getBasicConfig(WifiConfiguration config) {
        PrivateSettingCommon.BasicWifiConfig basic = new PrivateSettingCommon.BasicWifiConfig();
        basic.networkId = config.networkId;
        // Removes the quotes that updateBasicConfigField added, so the holder shows the plain
        // name.
        basic.SSID = unquoted(config.SSID);
        basic.hiddenSSID = config.hiddenSSID;
        basic.securityType = getSecurity(config);
        if (basic.securityType == PrivateSettingCommon.SECURITY_PSK && config.preSharedKey != null) {
            basic.password = unquoted(config.preSharedKey);
        } else if (basic.securityType == PrivateSettingCommon.SECURITY_WEP) {
            // getSecurity chose WEP only because wepKeys[0] is non-null, so there is a key to
            // unquote here.
            basic.password = unquoted(config.wepKeys[0]);
        } else if (basic.securityType == PrivateSettingCommon.SECURITY_EAP) {
            basic.eapInfo = getEapConfig(config);
        }
        return basic;
    }

    @Override
    public int getConfigDisableReason(WifiConfiguration config) {
        if (config == null) {
            return PrivateSettingCommon.WIFI_CONFIG_IS_NULL;
        }
        WifiConfiguration.NetworkSelectionStatus status = config.getNetworkSelectionStatus();
        // An enabled network reports not disabled, whatever reason was recorded before.
        if (status.isNetworkEnabled()) {
            return PrivateSettingCommon.WIFI_CONFIG_NOT_DISABLED;
        }
        // Several platform reasons fold into one code each. Authentication failure, wrong password
        // and missing credentials all give DISABLED_AUTH_FAILURE. Temporary and permanent loss of
        // internet both give DISABLED_DNS_FAILURE.
        switch (status.getNetworkSelectionDisableReason()) {
            case WifiConfiguration.NetworkSelectionStatus.DISABLED_AUTHENTICATION_FAILURE:
            case WifiConfiguration.NetworkSelectionStatus.DISABLED_BY_WRONG_PASSWORD:
            case WifiConfiguration.NetworkSelectionStatus.DISABLED_AUTHENTICATION_NO_CREDENTIALS:
                return PrivateSettingCommon.DISABLED_AUTH_FAILURE;
            case WifiConfiguration.NetworkSelectionStatus.DISABLED_DHCP_FAILURE:
                return PrivateSettingCommon.DISABLED_DHCP_FAILURE;
            case WifiConfiguration.NetworkSelectionStatus.DISABLED_NO_INTERNET_TEMPORARY:
            case WifiConfiguration.NetworkSelectionStatus.DISABLED_NO_INTERNET_PERMANENT:
                return PrivateSettingCommon.DISABLED_DNS_FAILURE;
            default:
                return PrivateSettingCommon.DISABLED_UNKNOWN_REASON;
        }
    }

    /**
     * The aliases in the Android key store: CA certificates for type 0, client keys otherwise. An
     * unreadable key store has none.
     */
    @Override
    public String[] getEapCertificates(int type) {
        List<String> aliases = new ArrayList<String>();
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store has to be loaded, with a null parameter, before its aliases
            // can be read.
            keyStore.load(null);
            for (Enumeration<String> e = keyStore.aliases(); e.hasMoreElements(); ) {
                String alias = e.nextElement();
                // Certificate entries are returned for the CA type; every other entry is returned
                // for any other type.
                if (keyStore.isCertificateEntry(alias) == (type == EAP_CA_CERT)) {
                    aliases.add(alias);
                }
            }
        } catch (Exception e) {
            // On failure the aliases collected before the exception are still returned.
            Log.w(TAG, FILE + " [getEapCertificates] key store unreadable: " + e);
        }
        return aliases.toArray(new String[0]);
    }

    // ---- WPS ----

    @Override
    public PrivateSettingCommon.WpsConfig constructWpsConfig(WifiConfiguration config, int wpsType, String pckPin) {
        WpsInfo info = new WpsInfo();
        // An unknown WPS type returns null and builds no config.
        switch (wpsType) {
            case PrivateSettingCommon.WPS_PBC_TYPE:
                info.setup = WpsInfo.PBC;
                break;
            case PrivateSettingCommon.WPS_KEYPAD_TYPE:
                info.setup = WpsInfo.KEYPAD;
                break;
            case PrivateSettingCommon.WPS_DISPLAY_TYPE:
                info.setup = WpsInfo.DISPLAY;
                break;
            case PrivateSettingCommon.WPS_LABEL_TYPE:
                info.setup = WpsInfo.LABEL;
                break;
            default:
                return null;
        }
        info.pin = pckPin;
        // Without a config the BSSID stays null.
        info.BSSID = config == null ? null : config.BSSID;
        PrivateSettingCommon.WpsConfig wps = new PrivateSettingCommon.WpsConfig();
        wps.wpsInfo = info;
        return wps;
    }

    /** The WifiManager WPS_* failure codes are the same numbers as PrivateSettingCommon's. */
    @Override
    public void startWps(PrivateSettingCommon.WpsConfig config) {
        // Each callback reads the WPS listeners registered at the moment it fires, not the ones
        // present when startWps was called.
        mWifiManager.startWps(config.wpsInfo, new WifiManager.WpsCallback() {
            @Override
            public void onStarted(String pin) {
                for (PrivateSettingCommon.WpsListener listener : wpsListeners()) {
                    listener.onStartSuccess(pin);
                }
            }

            @Override
            public void onSucceeded() {
                for (PrivateSettingCommon.WpsListener listener : wpsListeners()) {
                    listener.onCompletion();
                }
            }

            @Override
            public void onFailed(int reason) {
                for (PrivateSettingCommon.WpsListener listener : wpsListeners()) {
                    listener.onFailure(reason);
                }
            }
        });
    }

    @Override
    public int getLastWifiState() {
        return clientManagerProxy.GetConfigInteger(KEY_SECTION_WLAN, KEY_LAST_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
    }

    @Override
    public void setLastWifiState(int lastWifiState) {
        clientManagerProxy.SetConfigInteger(KEY_SECTION_WLAN, KEY_LAST_WIFI_STATE, lastWifiState);
    }

    // ---- WifiManager ----

    @Override
    public int getState() {
        return mWifiManager.getWifiState();
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        return mWifiManager.setWifiEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    @Override
    public boolean isConnected() {
        NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // False when there is no Wi-Fi NetworkInfo, as well as when it is not connected.
        return info != null && info.isConnected();
    }

    @Override
    public List<WifiConfiguration> getConfiguredNetworks() {
        return mWifiManager.getConfiguredNetworks();
    }

    @Override
    public List<ScanResult> getScanResults() {
        return mWifiManager.getScanResults();
    }

    @Override
    public boolean startScan() {
        return mWifiManager.startScan();
    }

    @Override
    public int calculateSignalLevel(int rssi, int numLevels) {
        return WifiManager.calculateSignalLevel(rssi, numLevels);
    }

    @Override
    public int compareSignalLevel(int rssiA, int rssiB) {
        return WifiManager.compareSignalLevel(rssiA, rssiB);
    }

    @Override
    public int addNetwork(WifiConfiguration config) {
        return mWifiManager.addNetwork(config);
    }

    @Override
    public int updateNetwork(WifiConfiguration config) {
        return mWifiManager.updateNetwork(config);
    }

    @Override
    public boolean disableNetwork(int netId) {
        return mWifiManager.disableNetwork(netId);
    }

    @Override
    public boolean enableNetwork(int netId, boolean disableOthers) {
        return mWifiManager.enableNetwork(netId, disableOthers);
    }

    @Override
    public boolean disconnect() {
        return mWifiManager.disconnect();
    }

    @Override
    public boolean reassociate() {
        return mWifiManager.reassociate();
    }

    @Override
    public boolean reconnect() {
        return mWifiManager.reconnect();
    }

    @Override
    public WifiInfo getConnectionInfo() {
        return mWifiManager.getConnectionInfo();
    }

    @Override
    public boolean removeNetwork(int netId) {
        return mWifiManager.removeNetwork(netId);
    }

    @Override
    public boolean saveConfiguration() {
        return mWifiManager.saveConfiguration();
    }

    @Override
    public void connectNetwork(WifiConfiguration config) {
        // With a null listener, the result of the connect attempt is seen only through the
        // broadcasts that mReceiver handles.
        mWifiManager.connect(config, null);
    }

    @Override
    public void connectNetwork(int netId) {
        mWifiManager.connect(netId, null);
    }

    @Override
    public void saveNetwork(WifiConfiguration config) {
        mWifiManager.save(config, null);
    }

    // ---- access points ----

    private static int getSecurity(WifiConfiguration config) {
        // The order of checks matters: PSK wins over EAP, and WEP is inferred from a non-null
        // wepKeys[0] only when no WPA bit is set.
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
            return PrivateSettingCommon.SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_EAP) || config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
            return PrivateSettingCommon.SECURITY_EAP;
        }
        return config.wepKeys[0] != null ? PrivateSettingCommon.SECURITY_WEP : PrivateSettingCommon.SECURITY_NONE;
    }

    private static int getSecurity(ScanResult result) {
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        // WEP is tested first. "PSK" then matches WPA and WPA2 alike, so "[WPA2-PSK-CCMP][ESS]"
        // gives SECURITY_PSK.
        if (capabilities.contains("WEP")) {
            return PrivateSettingCommon.SECURITY_WEP;
        } else if (capabilities.contains("PSK")) {
            return PrivateSettingCommon.SECURITY_PSK;
        } else if (capabilities.contains("EAP")) {
            return PrivateSettingCommon.SECURITY_EAP;
        }
        return PrivateSettingCommon.SECURITY_NONE;
    }

    private static int getPskType(ScanResult result) {
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        boolean wpa = capabilities.contains("WPA-PSK");
        // "WPA2-PSK" does not contain "WPA-PSK", so a WPA2-only network gives PSK_TYPE_WPA2, while
        // "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" contains both and gives PSK_TYPE_WPA_WPA2. RSN-PSK
        // counts as WPA2.
        boolean wpa2 = capabilities.contains("WPA2-PSK") || capabilities.contains("RSN-PSK");
        if (wpa && wpa2) {
            return PrivateSettingCommon.PSK_TYPE_WPA_WPA2;
        } else if (wpa2) {
            return PrivateSettingCommon.PSK_TYPE_WPA2;
        } else if (wpa) {
            return PrivateSettingCommon.PSK_TYPE_WPA;
        }
        return PrivateSettingCommon.PSK_TYPE_UNKNOWN;
    }

    private static void loadScanResult(PrivateSettingCommon.AccessPointData ap, ScanResult result) {
        ap.ssid = result.SSID;
        ap.bssid = result.BSSID;
        ap.security = getSecurity(result);
        // WPS is reported only for networks that are not EAP and whose capabilities mention WPS.
        ap.wpsAvailable = ap.security != PrivateSettingCommon.SECURITY_EAP
                && result.capabilities != null && result.capabilities.contains("WPS");
        if (ap.security == PrivateSettingCommon.SECURITY_PSK) {
            ap.pskType = getPskType(result);
        }
        // The scan level overwrites whatever rssi was stored, including the out-of-range marker.
        ap.mRssi = result.level;
        ap.mScanResult = result;
    }

    @Override
    public PrivateSettingCommon.AccessPointData constructAccessPoint(WifiConfiguration config) {
        PrivateSettingCommon.AccessPointData ap = new PrivateSettingCommon.AccessPointData();
        ap.ssid = unquoted(config.SSID);
        ap.bssid = config.BSSID;
        ap.security = getSecurity(config);
        ap.networkId = config.networkId;
        // A saved config alone has no signal, so getAccessPointState reports out of range until a
        // scan result or a connection sets the rssi.
        ap.mRssi = RSSI_OUT_OF_RANGE;
        ap.mConfig = config;
        return ap;
    }

    @Override
    public PrivateSettingCommon.AccessPointData constructAccessPoint(ScanResult result) {
        PrivateSettingCommon.AccessPointData ap = new PrivateSettingCommon.AccessPointData();
        // An access point seen only in a scan has no saved network.
        ap.networkId = PrivateSettingCommon.WIFI_INVALID_NETWORK_ID;
        loadScanResult(ap, result);
        return ap;
    }

    @Override
    public PrivateSettingCommon.AccessPointData constructAccessPoint(WifiConfiguration config, ScanResult result) {
        // The config fields are set first; the scan then overwrites ssid, bssid and security with
        // what the scan saw.
        PrivateSettingCommon.AccessPointData ap = constructAccessPoint(config);
        loadScanResult(ap, result);
        return ap;
    }

    /** Takes a scan result of the same network; a stronger signal replaces the kept one. */
    @Override
    public boolean updateAccessPoint(PrivateSettingCommon.AccessPointData ap, ScanResult result) {
        // Matches on SSID and security only, so a scan result from another BSSID of the same
        // network is accepted.
        if (result == null || !TextUtils.equals(ap.ssid, result.SSID) || ap.security != getSecurity(result)) {
            return false;
        }
        // The first sighting replaces the marker. Later, if -70 is kept and -60 arrives,
        // compareSignalLevel returns 10, which is positive, so -60 and its BSSID are taken. A
        // weaker result keeps the old rssi and BSSID but still becomes mScanResult.
        if (ap.mRssi == RSSI_OUT_OF_RANGE || WifiManager.compareSignalLevel(result.level, ap.mRssi) > 0) {
            ap.mRssi = result.level;
            ap.bssid = result.BSSID;
        }
        ap.mScanResult = result;
        if (ap.security == PrivateSettingCommon.SECURITY_PSK) {
            ap.pskType = getPskType(result);
        }
        return true;
    }

    /**
     * Takes the connection of this access point's network, or drops the one it had; true when
     * either happened.
     */
    @Override
    public boolean updateAccessPoint(PrivateSettingCommon.AccessPointData ap, WifiInfo info,
            NetworkInfo.DetailedState detailedState) {
        // An access point with no saved network never takes a connection.
        if (info != null && ap.networkId != PrivateSettingCommon.WIFI_INVALID_NETWORK_ID
                && ap.networkId == info.getNetworkId()) {
            ap.mRssi = info.getRssi();
            ap.mInfo = info;
            ap.mState = detailedState;
            return true;
        } else if (ap.mInfo != null) {
            ap.mInfo = null;
            ap.mState = null;
            return true;
        }
        return false;
    }

    @Override
    public int getAccessPointState(PrivateSettingCommon.AccessPointData ap) {
        // A live connection state wins over every other source.
        if (ap.mState != null) {
            switch (ap.mState) {
                case IDLE: return PrivateSettingCommon.AP_IDLE;
                case SCANNING: return PrivateSettingCommon.AP_SCANNING;
                case CONNECTING: return PrivateSettingCommon.AP_CONNECTING;
                case AUTHENTICATING: return PrivateSettingCommon.AP_AUTHENTICATING;
                case OBTAINING_IPADDR: return PrivateSettingCommon.AP_OBTAINING_IP_ADDR;
                case CONNECTED: return PrivateSettingCommon.AP_CONNECTED;
                case SUSPENDED: return PrivateSettingCommon.AP_SUSPENDED;
                case DISCONNECTING: return PrivateSettingCommon.AP_DISCONNECTING;
                case DISCONNECTED: return PrivateSettingCommon.AP_DISCONNECTED;
                case FAILED: return PrivateSettingCommon.AP_UNSUCCESSFUL;
                case BLOCKED: return PrivateSettingCommon.AP_BLOCKED;
                default: return PrivateSettingCommon.AP_UNKNOWN;
            }
        }
        // Next comes out of range, then the saved config's disable reason. An access point with a
        // signal but no state and no config is unknown.
        if (ap.mRssi == RSSI_OUT_OF_RANGE) {
            return PrivateSettingCommon.AP_OUT_OF_RANGE;
        }
        if (ap.mConfig != null) {
            switch (getConfigDisableReason(ap.mConfig)) {
                case PrivateSettingCommon.WIFI_CONFIG_NOT_DISABLED: return PrivateSettingCommon.AP_REMEMBERED;
                case PrivateSettingCommon.DISABLED_AUTH_FAILURE: return PrivateSettingCommon.AP_DISABLED_AUTH_FAILURE;
                case PrivateSettingCommon.DISABLED_DHCP_FAILURE: return PrivateSettingCommon.AP_DISABLED_DHCP_FAILURE;
                case PrivateSettingCommon.DISABLED_DNS_FAILURE: return PrivateSettingCommon.AP_DISABLED_DNS_FAILURE;
                default: return PrivateSettingCommon.AP_DISABLED_UNKNOWN_REASON;
            }
        }
        return PrivateSettingCommon.AP_UNKNOWN;
    }
}
