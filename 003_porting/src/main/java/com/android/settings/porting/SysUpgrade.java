package com.android.settings.porting;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Upgrade settings kept in the config store, and the version check run by the box's Java upgrade
 * component (J_UPGRADE). With no such component on the bus there is no new version.
 */
class SysUpgrade implements PrivateSettingCommon.ISysUpgrade {
    private static final String TAG = "[Settings]";
    private static final String FILE = "[SysUpgrade]";
    private static final String KEY_SECTION = "Common";
    private static final String KEY_VERSION_SERVER = "VersionServer";
    private static final String KEY_FORCE_UPGRADE = "ForceUpgrade";

    private ClientManager clientManagerProxy = new ClientManager();

    private SysUpgrade() {
    }

    public static PrivateSettingCommon.ISysUpgrade getSysUpgradeInstance() {
        return new SysUpgrade();
    }

    @Override
    public String getUpgradeServerAddr() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, KEY_VERSION_SERVER);
    }

    @Override
    public void setUpgradeServerAddr(String addr) {
        clientManagerProxy.SetConfigString(KEY_SECTION, KEY_VERSION_SERVER, addr);
    }

    @Override
    public boolean forceUpgradeEnabled() {
        // Only a stored 1 counts as enabled; every other value reads as false.
        return clientManagerProxy.GetConfigInteger(KEY_SECTION, KEY_FORCE_UPGRADE) == 1;
    }

    @Override
    public void setForceUpgradeEnable(boolean enable) {
        clientManagerProxy.SetConfigInteger(KEY_SECTION, KEY_FORCE_UPGRADE, enable ? 1 : 0);
    }

    /**
     * Asks the upgrade component to check the upgrade server for a version; the request carries
     * the server address.
     */
    @Override
    public void settingDetectUpgrage(Context context) {
        // The address is sent as bytes in the platform default charset, with no terminating byte
        // added.
        byte[] addr = getUpgradeServerAddr().getBytes();
        byte[] reply = new byte[4];
        // replyLen starts at the size of the reply buffer.
        int[] replyLen = {reply.length};
        // The reply is not read here; only the return code is logged.
        int ret = clientManagerProxy.cc_syncSend(PrivateSettingCommon.ProductEvtClass.J_UPGRADE,
                PrivateSettingCommon.ProductEvtClass.CMD_C_TO_JAVA_CHECK_HTTP_UPGRADE, addr, addr.length, reply, replyLen);
        Log.d(TAG, FILE + " [settingDetectUpgrage] ret=" + ret);
    }

    /**
     * True when the upgrade component reports a new version: the first int of its reply, in native
     * order, is not 0. A failed call gives false.
     */
    @Override
    public boolean hasNewUpgradeVersion(Context context) {
        // The request payload is four zero bytes.
        byte[] data = new byte[4];
        byte[] reply = new byte[4];
        int[] replyLen = {reply.length};
        int ret = clientManagerProxy.cc_syncSend(PrivateSettingCommon.ProductEvtClass.J_UPGRADE,
                PrivateSettingCommon.ProductEvtClass.CMD_TVCLIENT_QUERY_UPDATE_STATUS, data, data.length, reply, replyLen);
        if (ret < 0) {
            Log.e(TAG, FILE + " [hasNewUpgradeVersion] no upgrade component, ret=" + ret);
            return false;
        }
        // The byte order cannot change the answer: the int is non-zero exactly when any of the
        // four reply bytes is.
        return ByteBuffer.wrap(reply).order(ByteOrder.nativeOrder()).getInt() != 0;
    }
}
