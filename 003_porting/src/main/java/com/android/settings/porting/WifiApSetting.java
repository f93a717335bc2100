/*
 * Adapts WifiManager's portable hotspot calls to PrivateSettingCommon.WifiApInterface. Security
 * types travel as indexes 0 (open), 1 (WPA) and 2 (WPA2). They become key-management bits when a
 * configuration is built, and the same bits are read back to recover the index, SSID and password.
 * Framework AP states become PrivateSettingCommon constants, both when queried and when pushed to
 * the listener. The pushes come from a broadcast receiver that is registered only while a listener
 * is set.
 */
package com.android.settings.porting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Portable Wifi setting.
 */
class WifiApSetting implements PrivateSettingCommon.WifiApInterface {

    private final static String TAG = "[Settings]";
    private final static String FILE = "[WifiApSetting]";

    /**
     * Index values 0, 1 and 2 are the security types accepted by validate, the save and update
     * methods, and returned by getWifiApSecurityType.
     */
    private static final int OPEN_INDEX = 0;
    private static final int WPA_INDEX = OPEN_INDEX + 1;
    private static final int WPA2_INDEX = WPA_INDEX + 1;

    private WifiManager mWifiManager;
    private Context mContext;
    private PrivateSettingCommon.WifiApListener mApListener;
    private final IntentFilter mIntentFilter;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_AP_STATE_CHANGED_ACTION.equals(action)) {
                // A broadcast missing the state extra is reported as FAILED. The listener field is
                // read at delivery time, so a cleared listener gets nothing.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_AP_STATE,
                                               WifiManager.WIFI_AP_STATE_FAILED);
                if (mApListener != null) {
                    int resultState = convertAndroidStateToUs(state);
                    mApListener.onApStateChanged(resultState);
                }
            }
        }
    };


    /**
     * Private; instances come from getWifiApInstance. The filter admits only AP state change
     * broadcasts.
     */
    private WifiApSetting(Context context) {
        super();
        mContext = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mIntentFilter = new IntentFilter(WifiManager.WIFI_AP_STATE_CHANGED_ACTION);
    }

    /**
     * Each call returns a new instance with its own receiver and listener.
     */
    public static PrivateSettingCommon.WifiApInterface getWifiApInstance(Context context) {
        return new WifiApSetting(context);
    }

    @Override
    public void setStateListener(PrivateSettingCommon.WifiApListener listener) {
        Log.d(TAG, FILE + " [setStateListener] listener=" + listener);
        // Passing null unregisters the receiver. Doing so without a prior registration makes
        // unregisterReceiver throw IllegalArgumentException. A second listener replaces the first
        // on the receiver already registered.
        if (listener == null) {
            mApListener = null;
            mContext.unregisterReceiver(mReceiver);
        } else {
            // Registers only when going from no listener to one, so the receiver is never
            // registered twice.
            if (mApListener == null)
                mContext.registerReceiver(mReceiver, mIntentFilter);
            mApListener = listener;
        }
    }

    @Override
    public int getWifiApState() {
        int state = mWifiManager.getWifiApState();
        state = convertAndroidStateToUs(state);
        return state;
    }

    @Override
    public boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
        // Disabling ignores wifiConfig and just stops the soft AP.
        return enabled ? mWifiManager.startSoftAp(wifiConfig) : mWifiManager.stopSoftAp();
    }

    @Override
    public boolean isWifiApEnabled() {
        // Only the fully enabled state counts; ENABLING returns false.
        return mWifiManager.getWifiApState() == WifiManager.WIFI_AP_STATE_ENABLED;
    }

    @Override
    public WifiConfiguration getWifiApConfiguration() {
        return mWifiManager.getWifiApConfiguration();
    }

    /**
     * The SSID must be non-empty and the password non-null, even for open networks. WPA and WPA2
     * also need at least 8 characters, so type 2 with a 7-character password fails. Unknown type
     * numbers pass here and are rejected by the callers' switch.
     */
    public boolean validate(String ssid, int securityType, String password) {
        if (ssid == null || ssid.length() == 0) {
            Log.e(TAG, FILE + " [validate] validate ssid error! ssid=" + ssid);
            return false;
        }
        if (password == null) {
            Log.e(TAG, FILE + " [validate] validate password error!");
            return false;
        }
        if (securityType == WPA_INDEX || securityType == WPA2_INDEX) {
            if (password.length() < 8) {
                Log.e(TAG, FILE + " [validate] validate password error!");
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean saveWifiApConfiguration(String ssid, int securityType, String password) {
        Log.d(TAG, FILE + " [saveWifiApConfiguration] ssid=" + ssid +
            ";securityType=" + securityType);
        if (!validate(ssid, securityType, password)) {
            return false;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;

        // A fresh config is built, so no settings from the stored configuration carry over.
        switch (securityType) {
            case OPEN_INDEX:
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                break;
            case WPA_INDEX:
                config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
                config.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
                config.preSharedKey = password;
                break;
            case WPA2_INDEX:
                config.allowedKeyManagement.set(KeyMgmt.WPA2_PSK);
                config.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
                config.preSharedKey = password;
                break;
            default:
                // An unknown type yields null, and the method returns false without touching the
                // AP.
                config = null;
                break;
        }
        if (config != null) {
            // A running AP is restarted with the new config instead of storing it. Otherwise the
            // config is stored for the next start.
            if (mWifiManager.getWifiApState() == WifiManager.WIFI_AP_STATE_ENABLED) {
                mWifiManager.stopSoftAp();
                mWifiManager.startSoftAp(config);
            } else {
                mWifiManager.setWifiApConfiguration(config);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as the three-argument version, but also records whether the SSID is broadcast.
     */
    public boolean saveWifiApConfiguration(String ssid, int securityType, String password,
        boolean hiddenSSID) {
        Log.d(TAG, FILE + " [saveWifiApConfiguration] ssid=" + ssid +
            ";securityType=" + securityType);
        if (!validate(ssid, securityType, password)) {
            return false;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;

        switch (securityType) {
        case OPEN_INDEX:
            config.allowedKeyManagement.set(KeyMgmt.NONE);
            break;
        case WPA_INDEX:
            config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
            config.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
            config.preSharedKey = password;
            break;
        case WPA2_INDEX:
            config.allowedKeyManagement.set(KeyMgmt.WPA2_PSK);
            config.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
            config.preSharedKey = password;
            break;
        default:
            config = null;
            break;
        }
        if (config != null) {
            if (hiddenSSID) {
                config.hiddenSSID = true;
            } else {
                config.hiddenSSID = false;
            }
        }
        if (config != null) {
            if (mWifiManager.getWifiApState() == WifiManager.WIFI_AP_STATE_ENABLED) {
                mWifiManager.stopSoftAp();
                mWifiManager.startSoftAp(config);
            } else {
                mWifiManager.setWifiApConfiguration(config);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Changes the given config in place and saves nothing. The earlier key-management bits are
     * cleared first, so getWifiApSecurityType reports the new security type.
     */
    public void updateWifiApConfiguration(WifiConfiguration config,
                                          String ssid,
                                          int securityType,
                                          String password) {
        Log.d(TAG, FILE + " [updateWifiApConfiguration] ssid=" + ssid +
            ";securityType=" + securityType + ";config=" + config);
        if (!validate(ssid, securityType, password) || config == null) {
            return;
        }
        config.SSID = ssid;
        config.allowedKeyManagement.clear();

        switch (securityType) {
            case OPEN_INDEX:
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                break;
            case WPA_INDEX:
                config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
                config.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
                config.preSharedKey = password;
                break;
            case WPA2_INDEX:
                config.allowedKeyManagement.set(KeyMgmt.WPA2_PSK);
                config.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
                config.preSharedKey = password;
                break;
            // An unknown type passing validate leaves the new SSID set but no key-management bit.
            // getWifiApSecurityType then reports open.
            default:
                break;
        }
    }

    /**
     * The config must be non-null here and in the other getters below.
     */
    public String getWifiApSsid(WifiConfiguration config) {
        return config.SSID;
    }

    public boolean getWifiApHide(WifiConfiguration config){
        return config.hiddenSSID;
    }

    public int getWifiApSecurityType(WifiConfiguration config) {
        // WPA is checked first, so a config with both bits reports WPA_INDEX. No PSK bit at all
        // reports open.
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
            return WPA_INDEX;
        }
        if (config.allowedKeyManagement.get(KeyMgmt.WPA2_PSK)) {
            return WPA2_INDEX;
        }
        return OPEN_INDEX;
    }

    public String getWifiApPassword(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)
                || config.allowedKeyManagement.get(KeyMgmt.WPA2_PSK)) {
            return config.preSharedKey;
        }
        // Open configs report an empty password even if preSharedKey holds a value.
        return "";
    }

    private int convertAndroidStateToUs(int wifiApState) {
        // DISABLED is also the fallback for any state value not matched below.
        int resultState = PrivateSettingCommon.WIFI_AP_STATE_DISABLED;
        if (wifiApState == WifiManager.WIFI_AP_STATE_DISABLING) {
            resultState = PrivateSettingCommon.WIFI_AP_STATE_DISABLING;
        } else if (wifiApState == WifiManager.WIFI_AP_STATE_ENABLED) {
            resultState = PrivateSettingCommon.WIFI_AP_STATE_ENABLED;
        } else if (wifiApState == WifiManager.WIFI_AP_STATE_ENABLING) {
            resultState = PrivateSettingCommon.WIFI_AP_STATE_ENABLING;
        } else if (wifiApState == WifiManager.WIFI_AP_STATE_FAILED) {
            resultState = PrivateSettingCommon.WIFI_AP_STATE_FAILED;
        }
        Log.d(TAG, FILE + " [convertAndroidStateToUs] resultState=" + resultState);
        return resultState;
    }
}
