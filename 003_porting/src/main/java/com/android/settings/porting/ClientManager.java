package com.android.settings.porting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;

import common.android.mscpcfg.McspCfgmanager;
import common.android.mscpcfgdispatcher.McspCfgDispatcher;
import common.mcspevtmanager.McspCompCommun;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ClientManager implements PrivateSettingCommon.McspClientManagerInterface {
    public static final String NETACCESS = "MCSP_NetAccess";
    public static final int CMD_NA_BUILDWIFICONFIG = 0x415011;
    public static final int CMD_NA_BUILDPPPWIFICONFIG = 0x415012;

    // 联网模式：有线or无线or有线、无线同时
    public static final int NET_MODE_WIRE = 0x00000000;
    public static final int NET_MODE_WIRELESS = 0x00000001;
    public static final int NET_MODE_BOTHCARD = 0x00000002;

    public final static String WIRELESSKEY = "MCSP_KeyManager";
    public final static int WIRELESSKEY_COMP_CMD_OFFSET = 0x465000;
    public final static int CMD_WIRELESSKEY_LEARNKEY_MAP = WIRELESSKEY_COMP_CMD_OFFSET + 0x4;

    public static final int NET_HARDWARE_OK = 0;
    public static final int NET_FAIL_NO_WIRELESS_CARD = 117;
    public static final int NET_FAIL_NO_WIRE = 118;

    public static final String PRODUCT_NetAccess = "MCSP_NetAccess";

    public static final String WIRED_CONNECT_STATE_CHANGED_ACTION = "com.android.settings.WIRED_CONNECT_CHANGED";

    public static final int CMD_NA_STARTNETLINK_WPS = 0x415010; // WIFI
                                                                // PBC配置
    public static final int EVT_NET_CONNECT = 0x414001; // WIFI EVENT
    public static final int EVT_NET_DISCONNECT = 0x414002;

    private static final String FILE = "[ClientManager]";
    private static Handler mHandler = null; // handler for sending message to
                                            // caller
    private static Context mWiredContext = null;
    private static final String TAG = "[Settings]";
    private static int cc_opened = 0;

    private static McspCompCommun compCom;
    private static McspCfgmanager cfgmanager = new McspCfgmanager();
    private static McspCfgDispatcher cfgDispatcher = new McspCfgDispatcher();
    private static boolean connect_ok = false;

    public static final String defaultStbConfig = "/system/etc/stbconfig_bak";

    /**
     * Returns a new instance on every call. Each one runs the full wait again; the shared static
     * compCom is opened by the first and reused by the rest.
     */
    public static PrivateSettingCommon.McspClientManagerInterface getMcspClientManagerInstance() {
        return new ClientManager();
    }

    /**
     * When sys.middleware.version is empty, the middleware-less path is used: retried init plus
     * dispatcher setup. Otherwise the code waits for sys.evtmanager.started before init().
     */
    private void queryMcspRegisterState() {

        // sysProp : sys.middleware.version
        // empty : no middleware, use init_for_notmiddle()
        String middeVersion = SystemProperties.get("sys.middleware.version", "");
        Log.d(TAG, FILE + "middeVersion=" + middeVersion);

        if (middeVersion.equals("")) {
            init_for_notmiddle();
            return;
        }

        int isCompComOk = 0;

        isCompComOk = SystemProperties.getInt("sys.evtmanager.started", 0);

        Log.d(TAG, FILE + " isCompComOk=" + isCompComOk + ", myHandler = " + myHandler);

        // Waits up to 20 polls of 50 ms, about 1 s, blocking the calling thread until the event
        // manager sets the property to 1. init() still runs when the wait runs out, so a slow
        // event manager is not treated as an error here.
        while ((1 != isCompComOk) && (TIMES > 0)) {
            try {
                Thread.sleep(50);
                TIMES--; // 20 * 0.05s
                Log.d(TAG, FILE + " =====sleep===== TIMES = " + TIMES);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            isCompComOk = SystemProperties.getInt("sys.evtmanager.started", 0);
        }

        Log.d(TAG, FILE + " isCompComOk=" + isCompComOk + " , TIMES = " + TIMES);

        init();
    }

    public ClientManager() {
        queryMcspRegisterState();
    }

    /**
     * This initializer runs before any constructor body, even though it is declared below the
     * constructors, so queryMcspRegisterState() always starts with a count of 20. The same count
     * is shared by the blocking loop and by the handler retry.
     */
    private int TIMES = 20;
    /**
     * This is a message-driven form of the same wait. Each message 0 rechecks the property and
     * reposts itself after 50 ms until it reads 1 or the count is used up, and then calls init().
     * Running on the main looper keeps it off the caller's thread.
     */
    private Handler myHandler = new android.os.Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, FILE + ", msg.what = " + msg.what);
            switch (msg.what) {
                case 0:
                    int isOk = 0;
                    isOk = SystemProperties.getInt("sys.evtmanager.started", 0);

                    if (1 != isOk && TIMES > 0) {
                        myHandler.sendEmptyMessageDelayed(0, 50);
                        TIMES--;
                    } else {
                        init();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private String mDestCompName = "cfg";

    public ClientManager(Handler handler) {
        setHandler(handler);
        queryMcspRegisterState();
    }

    public ClientManager(String destCompName) {
        queryMcspRegisterState();
    }

    public ClientManager(String destCompName, Handler handler) {
        setHandler(handler);

        queryMcspRegisterState();
    }

    private void init() {
            int myPid = android.os.Process.myPid();
            Log.d(TAG, FILE + " [init] pid=" + android.os.Process.myPid() + ",tid = " + android.os.Process.myTid());

            // compCom is static and shared by every ClientManager in the process, so once it is
            // open it is kept, with the callbacks registered through it. The name is unique per
            // process because it includes the pid.
            if (connect_ok) {
                return;
            }
            compCom = new McspCompCommun(TAG + myPid);
            int ret = compCom.MCSP_SrvEvt_Init();
            connect_ok = ret >= 0;
            Log.d(TAG, FILE + " [init] compcom first open,ret=" + ret);

            cfgmanager.newComoCommun(compCom);
    }

    // used when there is no middleware
    private void init_for_notmiddle() {
        // As in init(), an open shared channel is kept.
        if (connect_ok) {
            return;
        }
        try {
                int myPid = android.os.Process.myPid();
                Log.d(TAG, FILE + " [init] pid=" + android.os.Process.myPid() + ",tid = " + android.os.Process.myTid());
                compCom = new McspCompCommun(TAG + myPid);
                int iRet = compCom.MCSP_SrvEvt_Init();
                Log.d(TAG, FILE + " iRet = " + iRet);
                cfgDispatcher.newComoCommun(compCom);
                cfgmanager.newComoCommun(compCom);

                // MCSP_SrvEvt_Init() is retried up to 20 times, 50 ms apart. Setting SLEEP_TIMES
                // to 0 on success is what ends the loop, because iRet is no longer negative.
                while ((iRet < 0) && (SLEEP_TIMES > 0)) {

                    try {
                        Thread.sleep(50); // 50ms interval between retries
                        iRet = compCom.MCSP_SrvEvt_Init();
                        Log.d(TAG, FILE + " =====sleep===== iRet = " + iRet);
                        if (iRet < 0) {
                            SLEEP_TIMES--;
                        } else {
                            SLEEP_TIMES = 0;
                        }
                        Log.d(TAG, FILE + " =====sleep===== TIMES = " + TIMES);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                connect_ok = iRet >= 0;
        } catch (Exception e) {
            Log.d(TAG, FILE + "[cc_evtSubscribe] failed return, exception:" + e);
        }

        // Ping() is repeated up to 10 more times with no delay between tries. The result only
        // affects logging, so construction goes on even if the config manager never answers 0.
        int counter = 0;
        int idata = Ping();
        if (idata != 0x00000000) {
            Log.d(TAG, FILE + "[GetConfigBytes] cfgmgr has not started,wait for a while..");
        }
        while ((Ping() != 0x00000000) && (counter < 10)) {
            counter++;
        }
    }

    private int SLEEP_TIMES = 20;

    /** -- Destroy()
     * 
     * @prototype void Destroy()
     * @see init() */
    public void Destroy() {

        Log.d(TAG, FILE + " [Destroy] before Destroy()......");
        // This uninitializes the shared static channel, so it affects every instance in the
        // process, not only this one; the next instance opens a new one.
        compCom.MCSP_SrvEvt_Uninit();
        connect_ok = false;
        cc_opened = 0;

        Log.d(TAG, FILE + " [Destroy] after Destroy()......");
    }

    /**
     * 订阅一组事件，订阅事件后，其他组件传递过来的该事件将会在该事件的处理回调函数中得到通知
     * @param aEvents - 事件ID数组
     * @param eventNum - 数组中事件ID的个数
     * @return 执行结果：0，成功；其他失败
     */
    public int cc_evtSubscribe(int[] aEvents, int eventNum) {

        return compCom.MCSP_EVTSubscribe(aEvents, eventNum);

    }
    
    @Override
    public boolean MCSP_QueryService(String compName) {
        int ret = compCom.MCSP_QueryService(compName);
        // Only a return of 0 counts as the service being present. Every other code maps to false.
        if (ret == 0) {
            return true;
        } else {
            return false;
        }
    }

    /** 取消订阅一组事件。
     * 
     * @param aEvents
     *            - 事件ID数组
     * @param eventNum
     *            - 数组中事件ID的个数
     * @return 执行结果：0，成功；其他失败 */
    public int cc_evtUnsubscribe(int[] aEvents, int eventNum) {

        return compCom.MCSP_EVTUnsubscribe(aEvents, eventNum);
    }

    /** 发布一组事件，订阅该事件的，将会在该事件的异步回调函数中得到响应。
     * 
     * @param iEventId
     *            - 事件ID
     * @param aEventPara
     *            - 消息体内容
     * @param paraLen
     *            - 消息体长度
     * @return 执行结果：0，成功；其他失败 */
    public int cc_evtPost(int iEventId, byte[] aEventPara, int paraLen) {

        return compCom.MCSP_EVTPost(iEventId, aEventPara, paraLen);
    }



    /** 发送同步消息， 给指定组件
     * 
     * @param destCompName
     *            - 要通信的目标组件的名字
     * @param cmd
     *            - 命令ID
     * @param aData
     *            - 需要发送的数据
     * @param dataLen
     *            - 发送的数据的大小
     * @param aReply
     *            - 待返回的数据的buffer
     * @param aReplyLen
     *            - 待返回的数据的大小
     * @return 执行结果：0，成功；其他失败 */
    public int cc_syncSend(String destCompName, int cmd, byte[] aData, int dataLen, byte[] aReply, int[] aReplyLen) {

        int ret = compCom.MCSP_InvokeService(destCompName, cmd, aData, dataLen, aReply, aReplyLen);

        Log.d(TAG, FILE + " [cc_syncSend] ......ret = " + ret);
        return ret;

    }

    /** 注册相关的回调函数到事件管理组件中，当某一订阅的事件到达时，该回调将会被调用
     * 
     * @param classObj
     *            - 类对象
     * @param className
     *            - 类名
     * @param notifyCbName
     *            - 异步消息的回调函数名称
     * @param syncProcCbName
     *            - 同步消息的回调函数名
     * @return 执行结果：0，成功；其他失败 */
    public int cc_registerMethod(Object classObj, String className, String notifyCbName, String syncProcCbName) {
        return compCom.MCSP_RegisterMethod(classObj, className, notifyCbName, syncProcCbName);
    }

    public int Ping() {

        return cfgmanager.PingCfg();
    }

    /** -- contains()
     * 
     * @prototype boolean contains(String prefName, String szKey)
     * @see Ping(), GetConfigBytes(String szSection, String szKey)
     * @param prefName
     *            String
     * @param szKey
     *            String
     * @return true : value is present false ; it isn't present. */
    public boolean contains(String prefName, String szKey) {

        return cfgmanager.contains(prefName, szKey);
    }

    /** -- GetConfigBytes()
     * 
     * @prototype byte[] GetConfigBytes(String szSection, String szKey)
     * @see Ping(), SetConfigBytes(String szSection, String szKey,byte[] aData)
     * @param szSection
     *            String:section key
     * @param szKey
     *            String: value key
     * @return byte[] : the value correspond the section and key */
    public byte[] GetConfigBytes(String szSection, String szKey) {

        // The one-byte array is the default passed to the config manager for a missing value.
        return cfgmanager.GetBytes(szSection, szKey, new byte[1]);
    }

    /** -- SetConfigBytes()
     * 
     * @prototype int SetConfigBytes(String szSection, String szKey,byte[] aData)
     * @see GetConfigBytes(String szSection, String szKey), Ping(),
     * @param szSection
     *            String:section key
     * @param szKey
     *            String: value key
     * @param aData
     *            byte[]:the value associate with section and key
     * @return int:the result of calling the function */
    public int SetConfigBytes(String szSection, String szKey, byte[] aData) {

        return cfgmanager.putBytes(szSection, szKey, aData);
    }

    /** -- GetConfigString()
     * 
     * @prototype String GetConfigString(String szSection, String szKey);
     * @see Ping(), GetConfigBytes(String szSection, String szKey),
     * @param szSection
     *            String:section key
     * @param szKey
     *            String: value key
     * @return String:return the value of section and key. */
    public String GetConfigString(String szSection, String szKey) {

        // A missing key comes back as "", and the two-argument integer getter gives 0. Callers
        // cannot tell these apart from stored values of "" or 0.
        return cfgmanager.GetString(szSection, szKey, "");
    }

    /** --GetConfigInteger()
     * 
     * @prototype int GetConfigInteger(String szSection, String szKey)
     * @see Ping(), GetConfigString(String szSection, String szKey), GetConfigBytes(String szSection, String szKey)
     * @param szSection
     *            String:section key
     * @param szKey
     *            String: value key
     * @return int:return the value of section and key. */
    public int GetConfigInteger(String szSection, String szKey) {

        return cfgmanager.GetInteger(szSection, szKey, 0);
    }

    /** --GetConfigInteger()
     * 
     * @prototype int GetConfigInteger(String szSection, String szKey, int defaultValue)
     * @see Ping(), GetConfigString(String szSection, String szKey), GetConfigBytes(String szSection, String szKey)
     * @param szSection
     *            String:section key
     * @param szKey
     *            String: value key
     * @param defaultValue
     *            int:default value
     * @return int:return the value of section and key. */
    public int GetConfigInteger(String szSection, String szKey, int defaultValue) {

        return cfgmanager.GetInteger(szSection, szKey, defaultValue);
    }

	@Override
	public boolean GetCfgDispatcher(String szSection, byte[] aData, int iValue) {
		return cfgDispatcher.cfgRead(szSection, aData, iValue);
	}

	@Override
	public boolean SetCfgDispatcher(String szSection, byte[] aData, int iValue) {
		return cfgDispatcher.cfgWrite(szSection, aData, iValue);
	}
	
	    /** --SetConfigString()
     * 
     * @prototype int SetConfigString(String szSection, String szKey, String szValue)
     * @see Ping() , SetConfigBytes(String szSection, String szKey,byte[] aData)
     * @param szSection
     *            String:section key
     * @param szKey
     *            String: value key
     * @param szValue
     *            String: the value want to put
     * @return int:the result of calling the function */
    public int SetConfigString(String szSection, String szKey, String szValue) {

        return cfgmanager.putString(szSection, szKey, szValue);
    }

    /** --SetConfigInteger()
     * 
     * @prototype int SetConfigInteger(String szSection, String szKey, int iValue)
     * @see Ping() , SetConfigBytes(String szSection, String szKey,byte[] aData)
     * @param szSection
     *            String:section key
     * @param szKey
     *            String: value key
     * @param iValue
     *            int: the value want to put
     * @return int:the result of calling the function */
    public int SetConfigInteger(String szSection, String szKey, int iValue) {

        Log.d(TAG, FILE + " [SetConfigInteger] section = " + szSection + ", Key = " + szKey + "value = " + iValue);
        return cfgmanager.putInteger(szSection, szKey, iValue);
    }

    /** --UpdateConfigFromFs()
     * 
     * @prototype int UpdateConfigFromFs(String szFsFileName)
     * @see Ping(), GetConfigString(String szSection, String szKey), GetConfigBytes(String szSection, String szKey)
     * @param szFsFileName
     *            String:the file name
     * @return int:the result of calling the function */
    public int UpdateConfigFromFs(String szFsFileName) {

        return cfgmanager.UpdateConfigFromFs(szFsFileName);
    }

    /** 取得网络连接状态
     * 
     * @return MCSP_NetAccess 组件返回的连接状态，<br>
     *    或者 <br>
     *    -1 mcsp接口调用出错 */
    public int getConnectState(int nettype) {

        try {

            // 连接
            byte[] szData = new byte[4];

            byte[] aReply = new byte[12];
            int[] iReplyLen = new int[1];
            iReplyLen[0] = 12;

            Log.d(TAG, FILE + " [getConnectState] Before getConnectState()...... " + "pid=" + android.os.Process.myPid()
                    + ",tid = " + android.os.Process.myTid() + ",uid=" + android.os.Process.myUid()
                    + ", McspEvt.CMD_NA_GETCONNECTSTATE = 0x" + Integer.toHexString(PrivateSettingCommon.McspEvt.CMD_NA_GETCONNECTSTATE));

            // The 4-byte request carries no payload; it stays all zero. The reply is fixed at 12
            // bytes, and iReplyLen tells the service that capacity.
            int iRet = compCom.MCSP_InvokeService("MCSP_NetAccess", PrivateSettingCommon.McspEvt.CMD_NA_GETCONNECTSTATE, szData,
                                                  szData.length, aReply, iReplyLen);
            // Any return code other than 0 is a failed call.
            if (0 != iRet) {
                Log.e(TAG, FILE + " [getConnectState] compCom.MCSP_InvokeService error!!!");
                return -1;
            }

            // the state is the third int of the reply
            ByteBuffer buffer = ByteBuffer.wrap(aReply);
            buffer.order(ByteOrder.nativeOrder());
            buffer.getInt();
            buffer.getInt();
            int NetState = buffer.getInt();

            Log.d(TAG, FILE + " [getConnectState] After getConnectState()......NetState=" + NetState);
            return NetState;
        } catch (Exception e) {
            Log.e(TAG, FILE + " [getConnectState] catch Exception!!!");
            e.printStackTrace();
        }
        return -1;
    }

    /** 取得网络硬件连接状态
     * 
     * @return NET_HARDWARE_OK, NET_FAIL_NO_WIRE, NET_FAIL_NO_WIRELESS_CARD 等 MCSP_NetAccess 组件返回的状态，<br>
     *    或者 <br>
     *    -1 mcsp接口调用出错 */
    public int getNetHardwareState() {
        // init() is rerun while the shared compCom is not open.
        if (false == connect_ok) {
            Log.d(TAG, FILE + "[getNetHardwareState] mcsp server didn't connect, init first");
            init();
        }

        try {
            // 连接
            byte[] szData = new byte[4];

            byte[] aReply = new byte[12];
            int[] iReplyLen = new int[1];
            iReplyLen[0] = 12;

            Log.d(TAG, FILE + " [getNetHardwareState] begin getNetHardwareState()...... " + "pid="
                    + android.os.Process.myPid() + ",tid = " + android.os.Process.myTid() + ",uid="
                    + android.os.Process.myUid());
            int iRet = compCom.MCSP_InvokeService("MCSP_NetAccess", PrivateSettingCommon.McspEvt.CMD_NA_DETECTNETLINK, szData,
                                                  szData.length, aReply, iReplyLen);
            if (0 != iRet) {
                Log.e(TAG, FILE + " [getNetHardwareState] getNetHardwareState compCom.MCSP_InvokeService error!!!");
                return -1;
            }

            // The layout matches getConnectState(): the hardware state is the third native-order
            // int at offset 8. It is compared with NET_HARDWARE_OK, NET_FAIL_NO_WIRE or
            // NET_FAIL_NO_WIRELESS_CARD.
            ByteBuffer buffer = ByteBuffer.wrap(aReply);
            buffer.order(ByteOrder.nativeOrder());
            buffer.getInt();
            buffer.getInt();
            int netHardwareState = buffer.getInt();

            Log.d(TAG, FILE + " [getNetHardwareState] normal end getNetHardwareState()......" + "netHardwareState="
                    + netHardwareState);
            return netHardwareState;
        } catch (Exception e) {
            Log.e(TAG, FILE + " [getNetHardwareState] getNetHardwareState catch Exception!!!");
            e.printStackTrace();
        }
        return -1;
    }

    /** 启动网络联接
     * 
     * @return 执行结果：<br>
     *    0，成功；<br>
     *    -1，入口参数错误或MCSP执行失败；<br> */
    public int startnet(int nettype) {
        Log.d(TAG, FILE + " [startnet] Before startnet()......");

        try {
            // Only 0, 1 and 2 are accepted, matching NET_MODE_WIRE, NET_MODE_WIRELESS and
            // NET_MODE_BOTHCARD.
            if ((nettype != 0) && (nettype != 1) && (nettype != 2)) {
                Log.d(TAG, FILE + " [startnet] input parameter error!!!");
                return -1;
            }

            // The request is 1024 + 64 = 1088 bytes. Only the leading bytes hold the encoded
            // nettype, and the rest stay zero.
            byte[] szData = new byte[1024 + 64];

            byte[] aReply = new byte[1024];
            int[] iReplyLen = new int[1];
            iReplyLen[0] = 1024;

            System.arraycopy(UtilsInstance.intToByte(nettype), 0, szData, 0,
                             UtilsInstance.intToByte(nettype).length);

            Log.d(TAG, FILE + " [startnet] " + "pid=" + android.os.Process.myPid() + ",tid = "
                    + android.os.Process.myTid() + ",uid=" + android.os.Process.myUid()
                    + " McspEvt.CMD_NA_STARTNETLINK=0x" + Integer.toHexString(PrivateSettingCommon.McspEvt.CMD_NA_STARTNETLINK)
                    + ",nettype = " + nettype);

            int iRet = compCom.MCSP_InvokeService("MCSP_NetAccess", PrivateSettingCommon.McspEvt.CMD_NA_STARTNETLINK, szData,
                                                  szData.length, aReply, iReplyLen);
            if (0 != iRet) {
                Log.e(TAG, FILE + " [startnet] compCom.MCSP_InvokeService error!!!");
                return -1;
            }

            String strReply = new String(aReply);
            String strData = strReply.trim();
            // trim() never returns null, so once the call returns 0 this method returns 0 whatever
            // the reply holds.
            if (null == strData) {
                Log.d(TAG, FILE + " [startnet] return data error!!!,strData= null");
                return -1;
            }

            Log.d(TAG, FILE + " [startnet] After startnet()......");
            return 0;
        } catch (Exception e) {
            Log.e(TAG, FILE + " [startnet] catch Exception!!!");
            e.printStackTrace();
        }
        return -1;
    }

    /** 停止网络联接
     * 
     * @return 执行结果：<br>
     *    0，成功；<br>
     *    -1，入口参数错误或MCSP执行失败；<br> */
    public int stopnet(int nettype) {
        Log.d(TAG, FILE + " [stopnet] Before stopnet()......");

        try {

            // The same 0..2 range as startnet() applies. Any other value returns -1 before the
            // service is called.
            if ((nettype != 0) && (nettype != 1) && (nettype != 2)) {
                Log.d(TAG, FILE + " [stopnet] input parameter err!!!");
                return -1;
            }

            byte[] szData = new byte[1024 + 64];

            byte[] aReply = new byte[1024];
            int[] iReplyLen = new int[1];
            iReplyLen[0] = 1024;

            System.arraycopy(UtilsInstance.intToByte(nettype), 0, szData, 0,
                             UtilsInstance.intToByte(nettype).length);

            Log.d(TAG, FILE + " [stopnet] " + "pid=" + android.os.Process.myPid() + ",tid = "
                    + android.os.Process.myTid() + ",uid=" + android.os.Process.myUid()
                    + "McspEvt.CMD_NA_STOPNETLINK=0x" + Integer.toHexString(PrivateSettingCommon.McspEvt.CMD_NA_STOPNETLINK) + ",nettype = "
                    + nettype);

            int iRet = compCom.MCSP_InvokeService("MCSP_NetAccess", PrivateSettingCommon.McspEvt.CMD_NA_STOPNETLINK, szData, szData.length,
                                                  aReply, iReplyLen);
            if (0 != iRet) {
                Log.e(TAG, FILE + " [stopnet] compCom.MCSP_InvokeService error iRet = -1 ");
                return -1;
            }

            String strReply = new String(aReply);
            String strData = strReply.trim();
            if (null == strData) {
                Log.e(TAG, FILE + " [stopnet] return data = null !!!");
                return -1;
            }

            Log.d(TAG, FILE + " [stopnet] After stopnet()......");
            return 0;

        } catch (Exception e) {
            Log.e(TAG, FILE + " [stopnet] catch Exception!!!");
            e.printStackTrace();
        }

        return -1;
    }

    /** 取得可以连接的AP列表
     * 
     * @return AP信息的字符串数组，其中每一项是一个AP的信息；列表为空或解码失败时返回null */
    @SuppressWarnings("deprecation")
    public String[] getApList() {
        Log.d(TAG, FILE + " [getApList] iEventId=0x" + Integer.toHexString(PrivateSettingCommon.McspEvt.CMD_NA_WIFIAPLIST));

        byte[] aData = new byte[4];
        int MaxLen = 2048;
        // ByteBuffer defaults to big-endian, so MaxLen is written high byte first. The replies
        // elsewhere in this class are read in native order.
        ByteBuffer buffer = ByteBuffer.wrap(aData);
        buffer.putInt(MaxLen);
        int aDataLen = 4;

        byte[] pAPlist = new byte[MaxLen];
        int[] iDataLen = new int[1];
        iDataLen[0] = MaxLen;

        // The return code is ignored here. A failed call leaves pAPlist all zero, which trims to
        // "" and makes the method return null.
        compCom.MCSP_InvokeService("MCSP_NetAccess", PrivateSettingCommon.McspEvt.CMD_NA_WIFIAPALLLIST, aData, aDataLen, pAPlist, iDataLen);

        String strtemp = null;
        try {
            UtilsInstance.bytes2HexString(pAPlist);
            // skip the 8-byte header of the reply
            strtemp = new String(pAPlist, 8, MaxLen - 8, "GBK").trim();
        } catch (UnsupportedEncodingException e1) {
            Log.d(TAG, FILE + " [getApList] change code error ap_info");
            e1.printStackTrace();
            return null;
        }
        Log.d(TAG, FILE + " [getApList] strtemp=" + strtemp);
        String[] apSinInfo = strtemp.split("\n");
        // An empty list gives null, not an empty array, so callers must check for null.
        if (strtemp.trim().equals("")) {
            return null;
        }
        Log.d(TAG, FILE + " [getApList] " + "=====apSinInfo length======" + apSinInfo.length);
        return strtemp.split("\n");
    }

    // 回调函数，用于监听中间件事件
    public static void notifyProc(int eventId, byte[] aData, int dataLen) {

        Log.i(TAG, FILE + " [notifyProc] " + "ClientManager --> In EventNotify(): received: eventId=" + "0x"
                + Integer.toHexString(eventId) + ", aData.length= " + aData.length);
        Log.i(TAG, FILE + " [notifyProc] pid=" + android.os.Process.myPid() + ",tid = " + android.os.Process.myTid() + ",uid="
                + android.os.Process.myUid());

        if ((null == mHandler)&&(null == mWiredContext)) {
            Log.e(TAG, FILE + " [notifyProc] handler for treat event is null, event ignored !!!!!!!!!!!!!!!!!!!");
            return;
        }

        if (EVT_NET_CONNECT == eventId) {
            Log.d(TAG, FILE + " [notifyProc] ClientManager<NetworkInfoSet> -- notifyProc --> EVT_NET_CONNECT");
            byte[] bytesData = new byte[aData.length];
            // Expects an 8-byte header followed by the payload, with 8 <= dataLen <= aData.length.
            // A dataLen below 8 gives a negative length, and arraycopy throws.
            System.arraycopy(aData, 8, bytesData, 0, dataLen - 8);
            try {
                String strData = new String(bytesData);
                Log.d(TAG, FILE + " [notifyProc] ClientManager<NetworkInfoSet> -- notifyProc --> strData = " + strData);
            } catch (Exception e) {

                e.printStackTrace();
            }

        } else if (EVT_NET_DISCONNECT == eventId) {
            Log.d(TAG, FILE + " [notifyProc] ClientManager<NetworkInfoSet> -- notifyProc --> EVT_NET_DISCONNECT");
        }

        // Both connect/disconnect pairs trigger the wired broadcast, but only when a wired Context
        // has been set.
        if (((EVT_NET_CONNECT == eventId) || (PrivateSettingCommon.McspEvt.EVT_NET_IPV6CONNECT == eventId))
                || ((EVT_NET_DISCONNECT == eventId) || (PrivateSettingCommon.McspEvt.EVT_NET_IPV6DISCONNECT == eventId))) {

            if (null != mWiredContext)
            {
                Intent intent = new Intent(WIRED_CONNECT_STATE_CHANGED_ACTION);
                mWiredContext.sendBroadcast(intent);
            }
        }

        // 构造消息
        Bundle bundle = new Bundle();
        // The whole buffer, header included, is forwarded under "data", and msg.what carries the
        // raw event id for the handler's switch.
        bundle.putByteArray("data", aData);

        Message msg = new Message();
        msg.what = eventId;
        msg.setData(bundle);

        // 发送消息
        Log.i(TAG, FILE + " [notifyProc] In EventNotify(): sending message to handler...");
        if (null != mHandler) {
            mHandler.sendMessage(msg);
        }
    }

    public Handler getHandler() {

        return mHandler;
    }

    public void setHandler(Handler handler) {

        // mHandler is static, so setting it on any instance redirects events for all instances.
        mHandler = handler;
    }

    public void setWiredContext(Context context) {

        // The wired context is also static and is kept for as long as the class stays loaded.
        mWiredContext = context;
    }

    /** 注册同步和异步回调函数 */
    public void RegisterMethod() {

        // The callbacks are bound by class name and method-name strings, so these literals must
        // match notifyProc and syncProc exactly.
        String className = this.getClass().getName();
        String notifyCbName = "notifyProc";
        String syncProcCbName = "syncProc";
        Log.i(TAG, "in RegisterMethod(): " + "received: className = " + className + " notifyCbName = " + notifyCbName);
        Log.i(TAG, "pid=" + android.os.Process.myPid() + ",tid = " + android.os.Process.myTid() + ",uid="
                + android.os.Process.myUid());
        compCom.MCSP_RegisterMethod(this, className, notifyCbName, syncProcCbName);
    }

    // 实现回调函数，用于处理中间件同步请求
    private static int syncProc(int cmd, byte[] aData, int dataLen, byte[] aReply, int[] aReplyLen) {
        int ret = 0;

        return ret;
    }

}
