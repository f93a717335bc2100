/*
 * Reads and writes network-management settings as key/value entries in a configuration store
 * reached through one ClientManager proxy per instance. The settings are the management server
 * address and its backup, the credentials for both ends, the enable flag, and the inform and
 * keep-alive intervals. Entries sit in the "Common" section, its "_ext" companion, or the
 * "netmanagercfg" section. Intervals are stored as decimal text and parsed back to int with 0 as
 * the fallback, while the enable flag is stored as an integer. Instances come only from the static
 * factory, and the Context it takes is not kept.
 */
package com.android.settings.porting;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

class NetMgr implements PrivateSettingCommon.NetMgrInterface {

    private static final String TAG = "[Settings]";
    private static final String FILE = "[NetMgr]";
    private static final String KEY_SECTION = "Common";
    private static final String KEY_SECTION_NMG = "netmanagercfg";
    private static final int MAX_CFGDISP_KEY_LEN =64;
    private static final int MAX_CFGDISP_VAL_LEN =256;
    private static final int CFG_PARAM_LENTH = 324;

    /**
     * All configuration reads and writes in this class go through this one proxy, and the
     * "Terminal" name is fixed at construction.
     */
    private ClientManager clientManagerProxy =
            new ClientManager("Terminal");

    /**
     * Both codes are read once when the instance is built, so getNetMgrAddr keeps seeing those
     * values; a later change is picked up only by a new instance.
     */
    private int mMarketCode = PrivateSettingCommon.Utils.getMarketCode();
    private int mOperatorsCode = PrivateSettingCommon.Utils.getOperatorsCode();

    private NetMgr(Context context) {

    }

    public static PrivateSettingCommon.NetMgrInterface getNetmgrInstance(Context context) {
        return new NetMgr(context);
    }

    @Override
    public void setNetMgrEnable(boolean state) {
        // true is stored as 1 and false as 0 under the STUNEnable key, which isNetMgrEnabled reads
        // back.
        int flag = (state ? 1 : 0);
         clientManagerProxy.SetConfigInteger(KEY_SECTION_NMG,
                 "STUNEnable", flag);
    }

    @Override
    public boolean isNetMgrEnabled() {
        int flag = 0;
        flag = clientManagerProxy.GetConfigInteger(KEY_SECTION_NMG, "STUNEnable");
        // Any positive stored value counts as enabled; 0 or a negative value reads as disabled.
        if (flag > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void setNetMgrAddr(String addr) {
        clientManagerProxy.SetConfigString(KEY_SECTION, "ACSAddress", addr);
    }

    @Override
    public String getNetMgrAddr() {
        String TMUACSAddress = null;
        String ACSAddress = null;
        // For this market/operator, prefer the system property, then the config; only http addresses are returned
        if (32 == mMarketCode && 3 == mOperatorsCode) {
            TMUACSAddress = SystemProperties.get("zte.netmanager.acsaddress");
            if (TextUtils.isEmpty(TMUACSAddress)) {
                ACSAddress = clientManagerProxy.GetConfigString(KEY_SECTION, "ACSAddress");
                if (TextUtils.isEmpty(ACSAddress)) {
                    return "http://";
                } else {
                    if (ACSAddress.startsWith("http://")) {
                        return ACSAddress;
                    } else {
                        return "http://";
                    }
                }
            } else {
                if (TMUACSAddress.startsWith("http://")) {
                    return TMUACSAddress;
                } else {
                    return "http://";
                }
            }
        }
        // Every other market/operator pair gets the stored address unchanged, with no scheme check
        // and no fallback.
        return clientManagerProxy.GetConfigString(KEY_SECTION, "ACSAddress");
    }

    @Override
    public String getNetMgrSubAddr() {
        // The backup address lives in the section named by appending "_ext" to "Common", so it
        // never collides with the primary ACSAddress key.
        return clientManagerProxy.GetConfigString(KEY_SECTION + "_ext",
                "ManagementDomainBackup");
    }

    @Override
    public void setNetMgrSubAddr(String addr) {
        clientManagerProxy.SetConfigString(KEY_SECTION + "_ext",
                "ManagementDomainBackup", addr);
    }

    @Override
    public void setHeartBeatEnable(boolean state) {
    }

    @Override
    public boolean isHeartBeatEnabled() {
        return false;
    }

    @Override
    public void setHeartBeatPeriod(int period) {
        // Stored as text, for example 300 becomes "300", and getHeartBeatPeriod parses it back.
        String period_str = Integer.toString(period);
        clientManagerProxy.SetConfigString(KEY_SECTION_NMG,
                "PeriodicInformInterval", period_str);
    }

    @Override
    public int getHeartBeatPeriod() {
        String periodStr = clientManagerProxy.GetConfigString(KEY_SECTION_NMG,
                "PeriodicInformInterval");
        int period = 0;
        try {
            // A null, empty or non-numeric value throws NumberFormatException, so an unset or
            // garbled interval such as "abc" returns 0 after a log line.
            period = Integer.parseInt(periodStr);
        } catch (NumberFormatException e) {
            Log.e(TAG, FILE + " [aaa] getHeartBeatPeriod:"+ periodStr +" can not be parse to int");
        }
        return period;
    }

    @Override
    public void setMaxHeartBeatPeriod(int period) {
        String max_period_str = Integer.toString(period);
        clientManagerProxy.SetConfigString(KEY_SECTION_NMG,
                "STUNMaxKeepAlivePer", max_period_str);
    }

    @Override
    public int getMaxHeartBeatPeriod() {
        String max_period_str = clientManagerProxy.GetConfigString(KEY_SECTION_NMG,
                "STUNMaxKeepAlivePer");
        int maxPeriod = 0;
        try {
            // Same fallback as the inform interval: unparsable text yields 0, so callers cannot
            // tell an unset maximum from a stored 0.
            maxPeriod = Integer.parseInt(max_period_str);
        } catch (NumberFormatException e) {
            Log.e(TAG, FILE + " [getMaxHeartBeatPeriod] :" + max_period_str
                    + " can not be parse to int");
        }
        return maxPeriod;
    }

    @Override
    public void setMinHeartBeatPeriod(int period) {
        String min_period_str = Integer.toString(period);
        clientManagerProxy.SetConfigString(KEY_SECTION_NMG,
                "STUNMiniKeepAlivePer", min_period_str);
    }

    @Override
    public int getMinHeartBeatPeriod() {
        int minPeriod =0;
        String min_period_str = clientManagerProxy.GetConfigString(KEY_SECTION_NMG,
                "STUNMiniKeepAlivePer");
        try{
            // Same fallback as the other intervals: unparsable text yields 0.
            minPeriod = Integer.parseInt(min_period_str);
        }catch(java.lang.NumberFormatException e){
            Log.e(TAG, FILE + " [getMinHeartBeatPeriod] " + min_period_str + " can not be parse to int");
        }
        return minPeriod;
    }

    @Override
    public void setNetUserName(String name) {
        clientManagerProxy.SetConfigString(KEY_SECTION, "ACSUserName", name);
    }

    @Override
    public String getNetUserName() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, "ACSUserName");
    }

    @Override
    public void setNetPassword(String pwd) {
        clientManagerProxy.SetConfigString(KEY_SECTION, "ACSPassword", pwd);
    }

    @Override
    public String getNetPassword() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, "ACSPassword");
    }

    @Override
    public void setEndUserName(String name) {
        clientManagerProxy.SetConfigString(KEY_SECTION, "CPEUserName", name);
    }

    @Override
    public String getEndUserName() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, "CPEUserName");
    }

    @Override
    public void setEndPassword(String pwd) {
        clientManagerProxy.SetConfigString(KEY_SECTION, "CPEPassword", pwd);
    }

    @Override
    public String getEndPassword() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, "CPEPassword");
    }

    /**
     * Unlike getForeverSettingsPwd, this returns the stored value as is, with no default when the
     * entry is empty.
     */
    public String getSettingsPwd() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, "SettingPwd");
    }

    /**
     * Reads the permanent settings password from the "Common" section, so each box can set its
     * own; a box whose configuration has none keeps the built-in one.
     */
    public String getForeverSettingsPwd() {
        String pwd = clientManagerProxy.GetConfigString(KEY_SECTION, "ForeverSettingPwd");
        return TextUtils.isEmpty(pwd) ? "6321" : pwd;
    }
 }
