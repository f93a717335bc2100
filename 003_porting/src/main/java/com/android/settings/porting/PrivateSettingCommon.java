/*
 * Defines the shared contract between settings screens and device-specific back ends: integer
 * command and event codes, value codes, plain mutable data holders, listener and service
 * interfaces, and static factory methods. Each factory loads one fixed class in
 * com.android.settings.porting by name, calls that class's public static factory method through
 * reflection, and returns the result only if it implements the expected interface. Otherwise it
 * returns null, printing the stack trace when an exception caused the failure. Nothing is cached,
 * so every call repeats the lookup and the call. A static initializer sets the mutable
 * OSD_DISPLAY_* limits, and the nested Utils helpers use the same reflection against
 * UtilsInstance, falling back to 0 or null.
 */
package com.android.settings.porting;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WpsInfo;
import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance fields: every member is a constant, a static field or method, or a nested
 * type, so the class serves as a namespace reached through its name.
 */
public class PrivateSettingCommon {
    private static final String TAG = "PrivateSettingCommon";

    /**
     * VERSION and the other static final values of primitive or String type here are compile-time
     * constants. Java copies their values into every class compiled against them, so a changed
     * value reaches a caller only when that caller is recompiled.
     */
    public static final String VERSION = "3.1";


    /**
     * An inner, non-static class, which Java still lets hold static final compile-time constants,
     * so callers read ProductEvtClass.NAME without any instance. The String members are name
     * strings. Each int member is a fixed literal or a base plus a small index, so renumbering a
     * base moves every code derived from it.
     */
    public class ProductEvtClass {
        public static final String PRO_C_MAIN_CTR = "AP_C_MC";
        public static final String PRO_J_MAIN_CTR = "ZTE_AP_J_MC";
        public static final String DEV_C_MAIN_CTR = "AP_DEV";
        public static final String C_UPGRADE = "AP_C_UP";
        public static final String J_UPGRADE = "AP_J_UP";
        public static final String DLNA_DMR = "AP_DMR";
        public static final String DLNA_DMS = "AP_DMS";
        public static final String PRODUCE_CFG = "AP_STBCFG";
        public static final String IPTV_ENTRANCE = "AP_IPTV";
        public static final String EVENT_HOTKEY = "AP_HOTKEY";
        public static final String APP_SETTINGS = "AP_SETTINGS";
        public static final String OSD_COMP = "AP_OSD";
        /**
         * Holds the same string as APP_SETTINGS, so the two names yield one value that cannot be
         * told apart once passed along. A switch on strings cannot use both as case labels.
         */
        public static final String NETMANAGER = "AP_SETTINGS";
        public static final String PRODUCT_LOGUPLOAD = "AP_LOGUPLOAD";
        public static final String LOCAL_VIDEO_PLAYER = "AP_LOCAL_VIDEO_PLAYER";
        public static final String LOCAL_AUDIO_PLAYER = "AP_LOCAL_AUDIO_PLAYER";
        public static final String LOCAL_PHOTO_PLAYER = "AP_LOCAL_PHOTO_PLAYER";

        public static final String PCFG_COMP_NAME = "AndroidProComp";
        public static final String PRO_AGENT_URG = "AP_AgentURG";
        public static final String PRO_DEV_MANAGE_SVR = "Framework_DevManagSvr";
        public static final String PRODUCT_NET_DIAGNOSE = "AP_NETDIAGNOSE";
        public static final String FIRSTGUIDE = "FirstGuide";

        public static final String OTT_UPGRADE_SYSTEM = "OTT_UPGRADE_SYSTEM";

        /**
         * The command bases from here through OSD_CMD_BASE_OFFSET form one ladder with a step of
         * 16384, including the ones declared further down: CMC 20992000, JMC 21008384, DM
         * 21024768, CUP, JUP, DMR, DMS, STBCFG, IPTV, HOTKEY, SETTINGS, NM, and finally OSD at
         * 21188608. The declaration order does not follow the numeric order, so check neighbours
         * by value before adding a base.
         */
        public static final int CMC_CMD_BASE_OFFSET = 20992000;
        public static final int DM_CMD_BASE_OFFSET = 21024768;
        public static final int CUP_CMD_BASE_OFFSET = 21041152;
        public static final int DMR_CMD_BASE_OFFSET = 21073920;
        public static final int DMS_CMD_BASE_OFFSET = 21090304;
        public static final int STBCFG_CMD_BASE_OFFSET = 21106688;

        /**
         * JMC, JUP, IPTV, HOTKEY, SETTINGS, NM and OSD continue the same 16384 step even though
         * they are declared apart from the group above. For example, JMC_CMD_BASE_OFFSET =
         * 20992000 + 16384 = 21008384, which lies between CMC and DM in value.
         */
        public static final int JMC_CMD_BASE_OFFSET = 21008384;
        public static final int JUP_CMD_BASE_OFFSET = 21057536;
        public static final int IPTV_CMD_BASE_OFFSET = 21123072;
        public static final int HOTKEY_CMD_BASE_OFFSET = 21139456;
        public static final int SETTINGS_CMD_BASE_OFFSET = 21155840;
        public static final int NM_CMD_BASE_OFFSET = 21172224;
        public static final int OSD_CMD_BASE_OFFSET = 21188608;

        /**
         * Lies only 4096 above OSD_CMD_BASE_OFFSET (21188608 + 4096 = 21192704), so an OSD command
         * index of 4096 or more would equal a PCFG command code. The OSD indices defined below
         * stop at 13.
         */
        public static final int PCFG_CMD_BASE_OFFSET = 21192704;
        /**
         * DIG commands start 8192 above this value, and ZCFGUI_EVT_BASE_OFFSET lies 12288 above
         * it, so the bases in this corner of the range are spaced by multiples of 4096 rather than
         * by the 16384 ladder step.
         */
        public static final int ZERO_CFG_UI_CMD_OFFSET = 21221376;

        /**
         * DIG_CMD_BASE_OFFSET + 4096 equals ZCFGUI_EVT_BASE_OFFSET (21233664), so DIG command
         * indices have to stay below 4096. The ones defined below reach 10.
         */
        public static final int DIG_CMD_BASE_OFFSET = 21229568;

        /**
         * Lies 4096 above LOGUPLOAD_CMD_BASE_OFFSET (21245952 + 4096 = 21250048), so log-upload
         * command indices share the same 4096 ceiling.
         */
        public static final int PCFG_PROXY_EVT_BASE_OFFSET = 21250048;


        /**
         * Lies in a separate range below 13 million, apart from the ladder around 21 million.
         * FIRSTGUIDE_COMP_EVT_OFFSET is exactly 4096 below it, the same command-to-event spacing
         * that most ladder components use.
         */
        public static final int FIRSTGUIDE_COMP_CMD_OFFSET = 12898304;

        /**
         * Lies 4096 above DIG_EVT_BASE_OFFSET (21241856 + 4096 = 21245952).
         */
        public static final int LOGUPLOAD_CMD_BASE_OFFSET = 21245952;

        /**
         * Each event base in this group equals its component's command base minus 4096. For
         * example, CMC 20992000 − 4096 = 20987904, and DM, CUP, DMR, DMS, STBCFG, JMC, JUP, IPTV,
         * HOTKEY, SETTINGS, NM and OSD follow the same rule. An event index of 4096 or more would
         * therefore collide with that component's own command codes.
         */
        public static final int CMC_EVT_BASE_OFFSET = 20987904;
        public static final int DM_EVT_BASE_OFFSET = 21020672;
        public static final int CUP_EVT_BASE_OFFSET = 21037056;
        public static final int DMR_EVT_BASE_OFFSET = 21069824;
        public static final int DMS_EVT_BASE_OFFSET = 21086208;
        public static final int STBCFG_EVT_BASE_OFFSET = 21102592;
        public static final int JMC_EVT_BASE_OFFSET = 21004288;
        public static final int JUP_EVT_BASE_OFFSET = 21053440;
        public static final int IPTV_EVT_BASE_OFFSET = 21118976;
        public static final int HOTKEY_EVT_BASE_OFFSET = 21135360;
        public static final int SETTINGS_EVT_BASE_OFFSET = 21151744;
        public static final int NM_EVT_BASE_OFFSET = 21168128;
        public static final int OSD_EVT_BASE_OFFSET = 21184512;
        /**
         * Breaks the minus-4096 rule of this group: PCFG events start 4096 above PCFG commands
         * (21192704 + 4096 = 21196800), which is 8192 above OSD_CMD_BASE_OFFSET.
         */
        public static final int PCFG_EVT_BASE_OFFSET = 21196800;

        /**
         * Literal bases in the lower range. Codes built on them are EVENT_PRODUCTTOOL_START_TEST
         * and EVENT_PRODUCTTOOL_QUIT_TEST on this one, EVENT_ZC_STATE_CHANGE on
         * ZC_COMP_EVT_OFFSET, and SYS_COMP_EVT_RESTORE_FACTORY on MC_COMP_EVT_OFFSET.
         */
        public static final int EVT_PRODUCTTOOL_BASE = 12664832;
        /**
         * Equals DIG_CMD_BASE_OFFSET + 4096 and also ZERO_CFG_UI_CMD_OFFSET + 12288. Its only
         * derived code, EVT_ZCFGUI_START, resolves to 21233665.
         */
        public static final int ZCFGUI_EVT_BASE_OFFSET = 21233664;
        public static final int ZC_COMP_EVT_OFFSET = 12795904;

        /**
         * DIG events start 12288 above DIG commands (21229568 + 12288 = 21241856), not 4096 below
         * them as most components' events do.
         */
        public static final int DIG_EVT_BASE_OFFSET = 21241856;

        public static final int MC_COMP_EVT_OFFSET = 12599296;
        public static final int FIRSTGUIDE_COMP_EVT_OFFSET = 12894208;





        /**
         * OSD commands take consecutive indices 1 to 13 over OSD_CMD_BASE_OFFSET. This one
         * resolves to 21188608 + 1 = 21188609, and CMD_OSD_EPG_MODE_CHANGE resolves to 21188621. A
         * sender and a receiver match only when both are built from the same base and index.
         */
        public static final int CMD_OSD_SHOW_BY_NAME = OSD_CMD_BASE_OFFSET + 1;
        public static final int CMD_OSD_SHOW_BY_HANDLE = OSD_CMD_BASE_OFFSET + 2;
        public static final int CMD_OSD_HIDE_BY_NAME = OSD_CMD_BASE_OFFSET + 3;
        public static final int CMD_OSD_HIDE_BY_HANDLE = OSD_CMD_BASE_OFFSET + 4;
        public static final int CMD_OSD_CREATE_ITEM = OSD_CMD_BASE_OFFSET + 5;
        public static final int CMD_OSD_DEL_ITEM_BY_HANDLE = OSD_CMD_BASE_OFFSET + 6;
        public static final int CMD_OSD_DEL_ITEM_BY_NAME = OSD_CMD_BASE_OFFSET + 7;
        public static final int CMD_OSD_MODIFY_ITEM_BY_HANDLE = OSD_CMD_BASE_OFFSET + 8;
        public static final int CMD_OSD_MODIFY_ITEM_BY_NAME = OSD_CMD_BASE_OFFSET + 9;
        public static final int CMD_OSD_SHOW_UPDATE = OSD_CMD_BASE_OFFSET + 10;
        public static final int CMD_OSD_SHOW_UPDATE_WARNING = OSD_CMD_BASE_OFFSET + 11;
        public static final int CMD_OSD_SET_EPG_MODE = OSD_CMD_BASE_OFFSET + 12;
        public static final int CMD_OSD_EPG_MODE_CHANGE = OSD_CMD_BASE_OFFSET + 13;

        /**
         * Index 1 over ZERO_CFG_UI_CMD_OFFSET, giving 21221376 + 1 = 21221377.
         */
        public static final int CMD_ZCFG_UI_INIT = ZERO_CFG_UI_CMD_OFFSET + 1;

        /**
         * PCFG commands use indices 1 to 9 with none skipped. CMD_PCFG_GET_LANGUAGE resolves to
         * 21192704 + 9 = 21192713.
         */
        public static final int CMD_PCFG_GET_CFG_INFO = PCFG_CMD_BASE_OFFSET + 1;

        public static final int CMD_PCFG_SET_DISPLAY_RATIO = PCFG_CMD_BASE_OFFSET + 2;

        public static final int CMD_PCFG_CTC_GET_CFG = PCFG_CMD_BASE_OFFSET + 3;
        public static final int CMD_PCFG_CTC_SET_CFG = PCFG_CMD_BASE_OFFSET + 4;

        public static final int CMD_PCFG_START_SETTING = PCFG_CMD_BASE_OFFSET + 5;
        public static final int CMD_PCFG_START_UPDATE = PCFG_CMD_BASE_OFFSET + 6;
        public static final int CMD_PCFG_START_REBOOT = PCFG_CMD_BASE_OFFSET + 7;
        public static final int CMD_PCFG_SET_LANGUAGE = PCFG_CMD_BASE_OFFSET + 8;
        public static final int CMD_PCFG_GET_LANGUAGE = PCFG_CMD_BASE_OFFSET + 9;


        /**
         * Built on the PCFG event base, so it is a different code from CMD_PCFG_START_SETTING
         * despite the similar name: 21196801 here, against 21192704 + 5 = 21192709 there.
         */
        public static final int EVT_PCFG_START_SETTING = PCFG_EVT_BASE_OFFSET + 1;
        public static final int EVENT_PCFG_NET_SPEED_TEST_URL = PCFG_EVT_BASE_OFFSET + 2;

        /**
         * The only code on the DM command base: 21024768 + 1 = 21024769.
         */
        public static final int CMD_DEV_GET_EXT_DISK_PATH = DM_CMD_BASE_OFFSET + 1;

        /**
         * Resolves to 12664832 + 1 = 12664833. EVENT_PRODUCTTOOL_QUIT_TEST is the next value,
         * 12664834.
         */
        public static final int EVENT_PRODUCTTOOL_START_TEST = EVT_PRODUCTTOOL_BASE + 1;

        public static final int EVENT_PRODUCTTOOL_QUIT_TEST = EVT_PRODUCTTOOL_BASE + 2;

        /**
         * DM events pair up by index. Odd indices 1, 3, 5 and 7 carry the PULLIN names, and each
         * following even index carries the matching PULLOUT. So CAMERA_PULLIN is 21020672 + 1 =
         * 21020673 and CAMERA_PULLOUT is 21020674.
         */
        public static final int EVENT_DEV_CAMERA_PULLIN = DM_EVT_BASE_OFFSET + 1;
        public static final int EVENT_DEV_CAMERA_PULLOUT = DM_EVT_BASE_OFFSET + 2;
        public static final int EVENT_DEV_HANDSHANK_PULLIN = DM_EVT_BASE_OFFSET + 3;
        public static final int EVENT_DEV_HANDSHANK_PULLOUT = DM_EVT_BASE_OFFSET + 4;
        public static final int EVENT_DEV_VOLD_USB_PULLIN = DM_EVT_BASE_OFFSET + 5;
        public static final int EVENT_DEV_VOLD_USB_PULLOUT = DM_EVT_BASE_OFFSET + 6;
        public static final int EVENT_DEV_VOLD_WIFI_PULLIN = DM_EVT_BASE_OFFSET + 7;
        public static final int EVENT_DEV_VOLD_WIFI_PULLOUT = DM_EVT_BASE_OFFSET + 8;

        /**
         * Indices 1 and 2 over CUP_EVT_BASE_OFFSET, giving 21037057 and 21037058.
         */
        public static final int EVENT_UPGRADE_DAEMON = CUP_EVT_BASE_OFFSET + 1;
        public static final int EVENT_UPGRADE_SEND_VIRTUAL_KEY = CUP_EVT_BASE_OFFSET + 2;

        /**
         * DMR events run from 1 to 16 under DLNA_DMR names, then from 17 to 26 under DLNA_MSG
         * names. Every value shares DMR_EVT_BASE_OFFSET, so the name prefix is the only thing that
         * separates the two groups.
         */
        public static final int EVENT_DLNA_DMR_SHAKE_HANDS = DMR_EVT_BASE_OFFSET + 1;
        public static final int EVENT_DLNA_DMR_GET_MP_DEVICEID = DMR_EVT_BASE_OFFSET + 2;
        public static final int EVENT_DLNA_DMR_PLAY_CONTROL = DMR_EVT_BASE_OFFSET + 3;
        public static final int EVENT_DLNA_DMR_GET_AUDIO_VMC = DMR_EVT_BASE_OFFSET + 4;
        public static final int EVENT_DLNA_DMR_SET_AUDIO_VMC = DMR_EVT_BASE_OFFSET + 5;
        public static final int EVENT_DLNA_DMR_NATIVE_UI_CONTROL = DMR_EVT_BASE_OFFSET + 6;
        public static final int EVENT_DLNA_DMR_GET_VOD_TOTAL_TIME = DMR_EVT_BASE_OFFSET + 7;
        public static final int EVENT_DLNA_DMR_GET_VOD_CUR_TIME = DMR_EVT_BASE_OFFSET + 8;
        public static final int EVENT_DLNA_DMR_VIDEO_LOCATION = DMR_EVT_BASE_OFFSET + 9;
        public static final int EVENT_DLNA_DMR_PIC_VIEW_CONTROL = DMR_EVT_BASE_OFFSET + 10;
        public static final int EVENT_DLNA_DMR_DMC_PUSH_CONTENT = DMR_EVT_BASE_OFFSET + 11;
        public static final int EVENT_DLNA_DMR_DMC_RELEASE_DMR_RSC = DMR_EVT_BASE_OFFSET + 12;
        public static final int EVENT_DLNA_DMR_GET_PULLBACK_URL = DMR_EVT_BASE_OFFSET + 13;
        public static final int EVENT_DLNA_DMR_WATCH_ON_TV = DMR_EVT_BASE_OFFSET + 14;
        public static final int EVENT_DLNA_DMR_GET_SET_SEARCH = DMR_EVT_BASE_OFFSET + 15;
        public static final int EVENT_DLNA_DMR_REMOTE_KEY = DMR_EVT_BASE_OFFSET + 16;

        public static final int EVENT_DLNA_MSG_PLAY_START = DMR_EVT_BASE_OFFSET + 17;
        public static final int EVENT_DLNA_MSG_PLAY_END = DMR_EVT_BASE_OFFSET + 18;
        public static final int EVENT_DLNA_MSG_FF_RESP = DMR_EVT_BASE_OFFSET + 19;
        public static final int EVENT_DLNA_MSG_REW_RESP = DMR_EVT_BASE_OFFSET + 20;
        public static final int EVENT_DLNA_MSG_PAUSE_RESP = DMR_EVT_BASE_OFFSET + 21;
        public static final int EVENT_DLNA_MSG_VOLUME_SYNC = DMR_EVT_BASE_OFFSET + 22;
        public static final int EVENT_DLNA_MSG_CUR_TIME = DMR_EVT_BASE_OFFSET + 23;
        public static final int EVENT_DLNA_MSG_GET_MP_DEVICEID = DMR_EVT_BASE_OFFSET + 24;
        public static final int EVENT_DLNA_MSG_PULLBACK_URL = DMR_EVT_BASE_OFFSET + 25;
        public static final int EVENT_DLNA_MSG_DMR_TOPLAY = DMR_EVT_BASE_OFFSET + 26;

        /**
         * Indices 27 and 28 are left unassigned, so the sequence resumes here at 29: 21069824 + 29
         * = 21069853. EVENT_DLNA_DMR_SET_URL_SAME_NET at 33 is the highest DMR event.
         */
        public static final int EVENT_DLNA_DMR_SET_URL = DMR_EVT_BASE_OFFSET + 29;
        public static final int EVENT_DLNA_DMR_SEEK = DMR_EVT_BASE_OFFSET + 30;
        public static final int EVENT_DLNA_DMR_SET_VOLUME = DMR_EVT_BASE_OFFSET + 31;
        public static final int EVENT_DLNA_DMR_SET_MUTE = DMR_EVT_BASE_OFFSET + 32;
        public static final int EVENT_DLNA_DMR_SET_URL_SAME_NET = DMR_EVT_BASE_OFFSET + 33;
        /**
         * JUP events take every index from 1 to 28 without a gap. This first one is 21053440 + 1 =
         * 21053441. CMD_C_TO_JAVA_CHECK_HTTP_UPGRADE sits at the same index on the JUP command
         * base and is 21057537, so equal indices on the two bases never clash.
         */
        public static final int EVENT_JAVA_TO_C_UPGRADE_SILENCE_USB = JUP_EVT_BASE_OFFSET + 1;
        public static final int EVENT_JAVA_TO_C_UPGRADE_SILENCE_HTTP = JUP_EVT_BASE_OFFSET + 2;
        public static final int EVENT_JAVA_TO_C_UPGRADE_HTTP_DOWNLOAD = JUP_EVT_BASE_OFFSET + 3;

        public static final int EVENT_C_TO_JAVA_HTTP_SILENCE_RETURN = JUP_EVT_BASE_OFFSET + 4;
        public static final int EVENT_C_TO_JAVA_UPGRADE_COMPLETE = JUP_EVT_BASE_OFFSET + 5;
        public static final int EVENT_C_TO_JAVA_SHOW_DOWNLOAD_INFO = JUP_EVT_BASE_OFFSET + 6;
        public static final int EVENT_C_TO_JAVA_SHOW_PERCENT_INFO = JUP_EVT_BASE_OFFSET + 7;
        public static final int EVENT_C_TO_JAVA_SHOW_DIALOG = JUP_EVT_BASE_OFFSET + 8;
        public static final int EVENT_C_TO_JAVA_HIDE_DIALOG = JUP_EVT_BASE_OFFSET + 9;
        public static final int EVENT_JAVA_TO_MC_DOWNLOAD_STATE = JUP_EVT_BASE_OFFSET + 10;
        public static final int EVENT_C_TO_JAVA_SHOW_DOWNLOAD_MODULE_NAME = JUP_EVT_BASE_OFFSET + 11;
        public static final int EVENT_JAVA_TO_C_ITV_START_DOWNLOAD = JUP_EVT_BASE_OFFSET + 12;
        public static final int EVENT_C_TO_JAVA_FORCE_DOWNLOAD_VER_NULL = JUP_EVT_BASE_OFFSET + 13;
        public static final int EVENT_JAVA_TO_C_UPGRADE_USB_WRITE = JUP_EVT_BASE_OFFSET + 14;

        public static final int EVENT_JAVA_TO_C_UPGRADE_DOMAIN_SERVER = JUP_EVT_BASE_OFFSET + 15;
        public static final int EVENT_C_TO_JAVA_UPGRADE_DOMAIN_DOWNLOAD = JUP_EVT_BASE_OFFSET + 16;

        public static final int EVENT_JAVA_TO_C_UPGRADE_JAVA_ONCREATE = JUP_EVT_BASE_OFFSET + 17;

        public static final int EVENT_JAVA_NOFORCE_UPGRADE_ASK = JUP_EVT_BASE_OFFSET + 18;
        public static final int EVENT_JAVA_NOFORCE_UPGRADE_CANCEL = JUP_EVT_BASE_OFFSET + 19;
        public static final int EVENT_JAVA_UPGRADE_FAILED_URER_CONFIRM = JUP_EVT_BASE_OFFSET + 20;
        public static final int EVENT_JAVA_TO_C_EXIT_JAVA_SERVICE = JUP_EVT_BASE_OFFSET + 21;

        public static final int EVENT_JAVA_TO_C_SETTING_UPGRADE = JUP_EVT_BASE_OFFSET + 22;
        public static final int EVENT_C_TO_JAVA_SETTING_UPGRADE = JUP_EVT_BASE_OFFSET + 23;
        public static final int EVENT_JAVA_TO_C_TMDETECT_UPGRADE = JUP_EVT_BASE_OFFSET + 24;

        public static final int EVENT_C_TO_NM_UPGRADE_ERROR = JUP_EVT_BASE_OFFSET + 25;
        public static final int EVENT_C_TO_JAVA_EQUEST_FOR_UPGRADE = JUP_EVT_BASE_OFFSET + 26;
        public static final int EVENT_C_TO_TVCLIENT_HAVE_NEW_VERSION = JUP_EVT_BASE_OFFSET + 27;

        /**
         * The last JUP event, at 21053440 + 28 = 21053468.
         */
        public static final int EVENT_C_STBMC_TO_UPGRADE_LOGO = JUP_EVT_BASE_OFFSET + 28;

        /**
         * CMC events use indices 1 to 12, 14 to 18, 20 to 23 and 27, leaving 13, 19 and 24 to 26
         * unassigned. EVT_STBMC_REBOOT is 20987905, a different code from CMD_STBMC_REBOOT, which
         * is CMC command index 6, or 20992006.
         */
        public static final int EVT_STBMC_REBOOT = CMC_EVT_BASE_OFFSET + 1;
        public static final int EVT_STBMC_HOTKEY_IPTV = CMC_EVT_BASE_OFFSET + 2;
        public static final int EVT_STBMC_HOTKEY_CLOUDAPP = CMC_EVT_BASE_OFFSET + 3;
        public static final int EVT_STBMC_HOTKEY_SETTING = CMC_EVT_BASE_OFFSET + 4;
        public static final int EVT_STBMC_STANDBY = CMC_EVT_BASE_OFFSET + 5;
        public static final int EVT_STBMC_AUTO_POWEROFF_REQUEST = CMC_EVT_BASE_OFFSET + 6;
        public static final int EVT_STBMC_WAKE_UP = CMC_EVT_BASE_OFFSET + 7;
        public static final int EVENT_STBMC_START_APPUP_UPGRADE = CMC_EVT_BASE_OFFSET + 8;
        public static final int EVENT_STBMC_SHOWDIALOG = CMC_EVT_BASE_OFFSET + 9;
        public static final int EVENT_STBMC_HIDEDIALOG = CMC_EVT_BASE_OFFSET + 10;

        public static final int EVT_STBMC_SHOW_POWEROFF_DLG = CMC_EVT_BASE_OFFSET + 11;

        public static final int EVT_STBMC_PRODTOOL_TEST_START = CMC_EVT_BASE_OFFSET + 12;

        public static final int EVT_STBMC_HOTKEY_BROWSER_GOOGLE = CMC_EVT_BASE_OFFSET + 14;
        public static final int EVT_STBMC_HOTKEY_BROWSER_BLANK = CMC_EVT_BASE_OFFSET + 15;
        public static final int EVT_STBMC_HOTKEY_HOMEMEDIA = CMC_EVT_BASE_OFFSET + 16;
        public static final int EVT_STBMC_HOTKEY_APPMANAGER = CMC_EVT_BASE_OFFSET + 17;
        public static final int EVT_STBMC_HOTKEY_SYSINFO = CMC_EVT_BASE_OFFSET + 18;

        public static final int EVT_STBMC_SHOW_FACTORYRESET_DLG = CMC_EVT_BASE_OFFSET + 20;

        public static final int EVT_STBMC_CHECKNETSPEED = CMC_EVT_BASE_OFFSET + 21;

        public static final int EVT_STBMC_SHOW_POWEROFF_KEY_DLG = CMC_EVT_BASE_OFFSET + 22;

        public static final int EVT_STBMC_RESET_RESOLUTION = CMC_EVT_BASE_OFFSET + 23;

        /**
         * Index 27 over the CMC event base: 20987904 + 27 = 20987931.
         */
        public static final int EVT_STBMC_SYNC_TIMEZONE = CMC_EVT_BASE_OFFSET + 27;

        /**
         * CMC commands use indices 1 to 14, 16 and 17, with 15 unassigned. So
         * CMD_STBMC_REMOVE_FILE_OR_PATH is 20992000 + 16 = 20992016.
         */
        public static final int CMD_STBMC_CONFIG_READ = CMC_CMD_BASE_OFFSET + 1;
        public static final int CMD_STBMC_HOTKEY_PROC = CMC_CMD_BASE_OFFSET + 2;
        public static final int CMD_STBMC_CONFIG_WRITE = CMC_CMD_BASE_OFFSET + 3;
        public static final int CMD_STBMC_HOTKEY_FILTER = CMC_CMD_BASE_OFFSET + 4;
        public static final int CMD_STBMC_LED_CONTROL = CMC_CMD_BASE_OFFSET + 5;
        public static final int CMD_STBMC_REBOOT = CMC_CMD_BASE_OFFSET + 6;
        public static final int CMD_REPORT_NETMANAGER = CMC_CMD_BASE_OFFSET + 7;
        public static final int CMD_STBMC_AUTO_POWEROFF_FORBID = CMC_CMD_BASE_OFFSET + 8;
        public static final int CMD_STBMC_FRONT_PANEL_CONTROL = CMC_CMD_BASE_OFFSET + 9;


        public static final int CMD_STBMC_DEVICE_SET_ATTRIBUTE = CMC_CMD_BASE_OFFSET + 10;
        public static final int CMD_STBMC_DEVICE_GET_ATTRIBUTE = CMC_CMD_BASE_OFFSET + 11;
        public static final int CMD_STBMC_DEVICE_GET_ALL_DATA = CMC_CMD_BASE_OFFSET + 12;
        public static final int CMD_STBMC_DEVICE_CLEAR = CMC_CMD_BASE_OFFSET + 13;
        public static final int CMD_STBMC_DEVICE_REMOVE_ATTRIBUTE = CMC_CMD_BASE_OFFSET + 14;

        public static final int CMD_STBMC_REMOVE_FILE_OR_PATH = CMC_CMD_BASE_OFFSET + 16;
        public static final int CMD_STBMC_PROC_SYSTEM_CMD = CMC_CMD_BASE_OFFSET + 17;

        /**
         * JMC commands take indices 1 to 5. CMD_PROMPT_NTP_SYNC_ERROR is 21008384 + 1 = 21008385.
         */
        public static final int CMD_PROMPT_NTP_SYNC_ERROR = JMC_CMD_BASE_OFFSET + 1;
        public static final int CMD_PROMPT_END_AUDIO_PLAYER = JMC_CMD_BASE_OFFSET + 2;

        public static final int CMD_STBMC_CONFIG = JMC_CMD_BASE_OFFSET + 3;
        public static final int CMD_PROMPT_NTP_SYNC_DNS_ERROR = JMC_CMD_BASE_OFFSET + 4;
        public static final int CMD_SET_LANGUAGE = JMC_CMD_BASE_OFFSET + 5;

        /**
         * JMC events skip indices 2, 3 and 5. EVENT_STBMC_JAVATOC_SEND_MSGBOX_INFO is 21004288 + 4
         * = 21004292, and the run from 6 to 18 is unbroken.
         */
        public static final int EVENT_STBMC_JAVATOC_JAVA_STARTOK = JMC_EVT_BASE_OFFSET + 1;
        public static final int EVENT_STBMC_JAVATOC_SEND_MSGBOX_INFO = JMC_EVT_BASE_OFFSET + 4;
        public static final int EVENT_STBMC_JAVATOC_NOT_FILTER_SETTING = JMC_EVT_BASE_OFFSET + 6;

        public static final int EVENT_STBMC_JAVATOC_REBOOT = JMC_EVT_BASE_OFFSET + 7;
        public static final int EVENT_STBMC_DIALOG_RESULT = JMC_EVT_BASE_OFFSET + 8;
        public static final int EVENT_STBMC_DIALOG_RETRY = JMC_EVT_BASE_OFFSET + 9;
        public static final int EVENT_STBMC_JAVATOC_LAUNCER_UPG = JMC_EVT_BASE_OFFSET + 10;
        public static final int EVENT_STBMC_SYSTEM_LOW_MEMORY = JMC_EVT_BASE_OFFSET + 11;
        public static final int EVENT_STBMC_JAVATOC_SCREENON = JMC_EVT_BASE_OFFSET + 12;
        public static final int EVENT_STBMC_JAVATOC_SCREENOFF = JMC_EVT_BASE_OFFSET + 13;
        public static final int EVENT_STBMC_JAVATOC_POWER_OFF = JMC_EVT_BASE_OFFSET + 14;
        public static final int EVENT_STBMC_JAVATOC_OUTPUT_OFF = JMC_EVT_BASE_OFFSET + 15;
        public static final int EVENT_STBMC_JAVATOC_OUTPUT_ON = JMC_EVT_BASE_OFFSET + 16;
        public static final int EVENT_STBMC_JAVATOC_MOUNTISO = JMC_EVT_BASE_OFFSET + 17;
        public static final int EVENT_STBMC_JAVATOC_NETSTATE_CHANGED = JMC_EVT_BASE_OFFSET + 18;


        /**
         * SETTINGS events fill indices 1 to 16. EVT_SERVICE_CHANGE is 21151744 + 1 = 21151745, and
         * EVT_STOP_VOD_PLAY_QUALITY is 21151760.
         */
        public static final int EVT_SERVICE_CHANGE = SETTINGS_EVT_BASE_OFFSET + 1;
        public static final int EVT_RESTART_NET = SETTINGS_EVT_BASE_OFFSET + 2;
        public static final int EVT_DISPLAY_RATIO_CHANGE = SETTINGS_EVT_BASE_OFFSET + 3;
        public static final int EVT_KEYCONTROLTIME_CHANGE = SETTINGS_EVT_BASE_OFFSET + 4;
        public static final int EVT_STB_NAME_CHANGE = SETTINGS_EVT_BASE_OFFSET + 5;
        public static final int EVT_START_NET_SPEED_CHECK = SETTINGS_EVT_BASE_OFFSET + 6;
        public static final int EVT_STOP_NET_SPEED_CHECK = SETTINGS_EVT_BASE_OFFSET + 7;
        public static final int EVT_START_NET_DIG_PROCESS = SETTINGS_EVT_BASE_OFFSET + 8;
        public static final int EVT_STOP_NET_DIG_PROCESS = SETTINGS_EVT_BASE_OFFSET + 9;
        public static final int EVT_PREPARE_NET_SPEED_CHECK = SETTINGS_EVT_BASE_OFFSET + 10;


        public static final int EVT_TONETMANAGER_SPEED_CHECK_RESULT = SETTINGS_EVT_BASE_OFFSET + 11;
        public static final int EVT_SERVICE_ACCOUNT_CHANGE = SETTINGS_EVT_BASE_OFFSET + 12;
        public static final int EVT_SERVICE_GATEWAY_CHANGE = SETTINGS_EVT_BASE_OFFSET + 13;
        public static final int EVT_SERVICE_GATEWAY_CONNECT = SETTINGS_EVT_BASE_OFFSET + 14;
        public static final int EVT_START_VOD_PLAY_QUALITY = SETTINGS_EVT_BASE_OFFSET + 15;
        public static final int EVT_STOP_VOD_PLAY_QUALITY = SETTINGS_EVT_BASE_OFFSET + 16;

        /**
         * The only IPTV event here: 21118976 + 1 = 21118977.
         */
        public static final int EVT_IPTV_START_TVCLIENT = IPTV_EVT_BASE_OFFSET + 1;

        /**
         * DIG events use indices 1, 2 and 6 to 8, leaving 3 to 5 unassigned. EVT_DIG_START_OK is
         * 21241857.
         */
        public static final int EVT_DIG_START_OK = DIG_EVT_BASE_OFFSET + 1;

        public static final int EVT_DIG_NET_SPEED_REPORT =  DIG_EVT_BASE_OFFSET + 2;

        public static final int EVT_DIG_TRACEROUTE =  DIG_EVT_BASE_OFFSET + 6;
        public static final int EVT_DIG_TRACEROUTE_RESULT =  DIG_EVT_BASE_OFFSET + 7;
        public static final int EVT_DIG_TRACEROUTE_ERROR =  DIG_EVT_BASE_OFFSET + 8;

        /**
         * JUP commands take indices 1 to 10 and 12, leaving 11 free. CMD_JAVA_TO_C_SET_UPDATETYPE
         * therefore resolves to 21057536 + 12 = 21057548.
         */
        public static final int CMD_C_TO_JAVA_CHECK_HTTP_UPGRADE = JUP_CMD_BASE_OFFSET + 1;
        public static final int CMD_C_TO_JAVA_CHECK_USB_UPGRADE = JUP_CMD_BASE_OFFSET + 2;
        public static final int CMD_C_TO_JAVA_HTTP_BOOT_UPGRADE = JUP_CMD_BASE_OFFSET + 3;
        public static final int CMD_C_TO_JAVA_CHECK_URL_DIRECTORY = JUP_CMD_BASE_OFFSET + 4;
        public static final int CMD_CUP_READ_MODULE_VERSION = JUP_CMD_BASE_OFFSET + 5;
        public static final int CMD_JAVA_TO_C_SHAKE_WITH_UPRECOVERY = JUP_CMD_BASE_OFFSET + 6;
        public static final int CMD_TVCLIENT_QUERY_UPDATE_STATUS = JUP_CMD_BASE_OFFSET + 7;

        public static final int CMD_JAVA_TO_C_USER_CANCEL_UPGRADE = JUP_CMD_BASE_OFFSET + 8;

        public static final int CMD_STBCLIENT_INSTALL_PACKAGE = JUP_CMD_BASE_OFFSET + 9;

        public static final int CMD_JAVA_TO_C_GET_UPDATETYPE = JUP_CMD_BASE_OFFSET + 10;
        public static final int CMD_JAVA_TO_C_SET_UPDATETYPE = JUP_CMD_BASE_OFFSET + 12;

        /**
         * NM commands 1 and 2, resolving to 21172225 and 21172226.
         */
        public static final int CMD_NM_REGISTER = NM_CMD_BASE_OFFSET + 1;
        public static final int CMD_NM_INFORM_REPORT_VALUE_CHANGE = NM_CMD_BASE_OFFSET + 2;

        public static final int EVT_ZCFGUI_START = ZCFGUI_EVT_BASE_OFFSET + 1;

        /**
         * Equal to ZC_COMP_EVT_OFFSET itself, index 0, whereas the other derived codes start at
         * index 1. Its value is 12795904.
         */
        public static final int EVENT_ZC_STATE_CHANGE = ZC_COMP_EVT_OFFSET;

        /**
         * Resolves to 21250048 + 1 = 21250049.
         */
        public static final int EVT_PCFG_PROXY_START_UPGRADE = PCFG_PROXY_EVT_BASE_OFFSET + 1;


        /**
         * Resolves to 12894208 + 1 = 12894209.
         */
        public static final int FIRSTGUIDE_COMP_EVT_BOOT = FIRSTGUIDE_COMP_EVT_OFFSET + 1;

        /**
         * DIG commands take indices 1 to 10 in a row, from 21229569 up to
         * CMD_DIG_MULTI_CENTRAL_NET_CHECK at 21229578.
         */
        public static final int CMD_DIG_WIRE_CHECK = DIG_CMD_BASE_OFFSET + 1;
        public static final int CMD_DIG_IP_CHECK = DIG_CMD_BASE_OFFSET + 2;
        public static final int CMD_DIG_GATE_WAY_CHECK = DIG_CMD_BASE_OFFSET + 3;
        public static final int CMD_DIG_CENTRAL_NET_CHECK = DIG_CMD_BASE_OFFSET + 4;
        public static final int CMD_DIG_NTP_CHECK = DIG_CMD_BASE_OFFSET + 5;
        public static final int CMD_DIG_DNS_CHECK = DIG_CMD_BASE_OFFSET + 6;
        public static final int CMD_DIG_NET_SPEED_CHECK = DIG_CMD_BASE_OFFSET + 7;
        public static final int CMD_DIG_PING_IP = DIG_CMD_BASE_OFFSET + 8;
        public static final int CMD_DIG_NET_CHECK_LOST = DIG_CMD_BASE_OFFSET + 9;
        public static final int CMD_DIG_MULTI_CENTRAL_NET_CHECK = DIG_CMD_BASE_OFFSET + 10;


        /**
         * Resolves to 21245952 + 1 = 21245953.
         */
        public static final int CMD_LOGUPLOAD_DOWNLOAD_FILE = LOGUPLOAD_CMD_BASE_OFFSET + 1;

        /**
         * The index is written in hex: 12599296 + 0x04 = 12599300.
         */
        public static final int SYS_COMP_EVT_RESTORE_FACTORY = MC_COMP_EVT_OFFSET + 0x04;

        /**
         * A bare 1, not built on any base, unlike the codes around it.
         */
        public static final int RESTORE_FACTORY = 1;


        /**
         * An absolute literal, not derived from any base, so moving a base above leaves this value
         * unchanged. The same holds for EVENT_VOD_PLAY_QUALITY_NOTIFY.
         */
        public static final int EVT_CFG_DATA_CHANGED = 0x40D000;


        public static final int EVENT_VOD_PLAY_QUALITY_NOTIFY = 0x425005;
    }

    /**
     * An inner class of absolute literal codes with no base arithmetic. The CMD_NA_* run starts
     * exactly 4096 above the EVT_NET_* run (4276225 + 4096 = 4280321). The upgrade commands lie
     * 256 above the upgrade events (17104897 + 256 = 17105153).
     */
    public class McspEvt {
        /**
         * EVT_NET_* values run consecutively from 4276225 to 4276236. McspClientManagerInterface
         * declares its own EVT_NET_CONNECT and EVT_NET_DISCONNECT with the same numbers. They are
         * separate constants, so editing one copy leaves the other unchanged.
         */
        public static final int EVT_NET_CONNECT = 4276225;
        public static final int EVT_NET_DISCONNECT = 4276226;
        public static final int EVT_NET_IP_CHANGE = 4276227;
        public static final int EVT_NET_IP_CONFLICT = 4276228;
        public static final int EVT_NET_IPV6CONNECT = 4276229;
        public static final int EVT_NET_IPV6DISCONNECT = 4276230;
        public static final int EVT_NET_NETCONFIGCHANGE = 4276231;
        public static final int EVT_NET_STARTNET = 4276232;
        public static final int EVT_NET_STOPNET = 4276233;
        public static final int EVT_NET_WIRELINKSUCC = 4276234;
        public static final int EVT_NET_RECONNECTNUM = 4276235;
        public static final int EVT_NET_UNLINK2LINK = 4276236;

        /**
         * CMD_NA_* runs from 4280321 to 4280331, skips 4280332 and ends at 4280333.
         * McspClientManagerInterface continues the sequence at 4280336 to 4280338.
         */
        public static final int CMD_NA_STARTNETLINK = 4280321;
        public static final int CMD_NA_STOPNETLINK = 4280322;
        public static final int CMD_NA_GETNETSTATE = 4280323;
        public static final int CMD_NA_GETCONNECTSTATE = 4280324;
        public static final int CMD_NA_DETECTNETLINK = 4280325;
        public static final int CMD_NA_UPWIFIPARAM = 4280326;
        public static final int CMD_NA_GETIPV6NETSTATE = 4280327;
        public static final int CMD_NA_WIFIAPLIST = 4280328;
        public static final int CMD_NA_NETCONFIGCHANGE = 4280329;
        public static final int CMD_NA_WIFIAPALLLIST = 4280330;
        public static final int CMD_NA_UNINCHECK = 4280331;
        public static final int CMD_NA_GETFLAGNETINFO = 4280333;

        public static final int CMD_UPGRADE_REQUEST = 17105153;
        public static final int CMD_UPGRADE_ANSWER = 17105154;

        /**
         * Upgrade events are 17104897, 17104898 and 17104900 to 17104903, with 17104899 not
         * assigned.
         */
        public static final int EVENT_UPGRADE_WRBEGIN = 17104897;
        public static final int EVENT_UPGRADE_WREND = 17104898;
        public static final int EVENT_UPGRADE_SHOW = 17104900;
        public static final int EVENT_UPGRADE_GUAGE = 17104901;
        public static final int EVENT_UPGRADE_DOWNEND = 17104902;
        public static final int EVENT_UPGRADE_READY = 17104903;
    }


    /**
     * Looks up com.android.settings.porting.WiredSetting by name, finds its public
     * getWiredInterfaceInstance(Context) and calls it. The result is returned only when it
     * implements WiredInterface. Every failure path ends in null, so callers must check for null.
     * Nothing is cached, so each call repeats the class lookup and the call. The other factories
     * in this class follow the same sequence with their own class, method and interface.
     */
    public static WiredInterface getWiredInterfaceInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            // Class.forName also initializes WiredSetting on first use, so its static initializers
            // run during this call. An Error thrown there is not one of the caught exceptions and
            // propagates to the caller.
            cls = Class.forName("com.android.settings.porting.WiredSetting");
            // getMethod matches the exact parameter list (Context) and sees only public methods,
            // inherited ones included. A method with another signature or visibility produces
            // NoSuchMethodException.
            method = cls.getMethod("getWiredInterfaceInstance",Context.class);
            // A null receiver works only for a static method. If the target were an instance
            // method, invoke would throw NullPointerException, which the catch below turns into
            // null.
            obj = method.invoke(null, context);
            // A null return, or an object of another type, fails this test, and the caller then
            // gets null with no stack trace printed.
            if (!(obj instanceof WiredInterface)){
                return null;
            }
            return (WiredInterface)obj;
        } catch (ClassNotFoundException e) {
            // Each caught failure prints its stack trace and returns null. Exceptions not listed
            // here, such as a SecurityException from getMethod, still propagate.
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface WiredConnectListener {
        void onConnectResult(int code);
    }

    /**
     * Address setters take an int isIpV6 selector rather than a boolean, and return boolean.
     * getStaticIpAddr and getStaticNetMask take no selector, while getStaticNetPrefixLength,
     * getStaticGateWay, getStaticDNS, getStaticSubDNS and getStaticMacAddr do. Listeners have set,
     * add and remove forms.
     */
    public interface WiredInterface {
        void setConnectListener(WiredConnectListener listener);
        void addConnectListener(WiredConnectListener listener);
        void removeConnectListener(WiredConnectListener listener);

        boolean isEnabled();

        void setEnable(boolean enable);

        void startConnect();
        
        void stopConnect();
        
        void reconnect();

        int getConnectState();

        void setIPConectVersion(int ipVersion);

        int getIPConectVersion();

        void setAccessType(int accessType);

        int getAccessType();

        void setPppoeUserName(String userName);
        String getPppoeUserName();

        void setPppoePassword(String password);

        String getPppoePassword();

        void setDhcpUserName(String userName);

        String getDhcpUserName();

        void setDHCPPassword(String password);

        String geDHCPPassword();

        void setDHCPAuthType(int type);

        int getDHCPAuthType();

        boolean setStaticIpAddr(String addr, int isIpV6);

        String getStaticIpAddr();

        boolean setStaticNetPrefixLength(int prefixLength, int isIpV6);

        int getStaticNetPrefixLength(int isIpV6);

        boolean setStaticNetMask(String netMask);

        String getStaticNetMask();

        boolean setStaticGateWay(String gateWay, int isIpV6);

        String getStaticGateWay(int isIpV6);

        boolean setStaticDNS(String dns, int isIpV6);

        String getStaticDNS(int isIpV6);

        boolean setStaticSubDNS(String dns, int isIpV6);

        String getStaticSubDNS(int isIpV6);
        
        boolean isEthernetLinked();

        String getStaticMacAddr(int isIpV6);
        
        void connectUseLastParam();
        
        void saveLastParam();
    }

    /**
     * Pairs readers and writers that move settings between a platform WifiConfiguration and this
     * file's plain holders. updateIpAndProxyFields writes IpAssignInfo and ProxyInfo,
     * updateEapConfigField and getEapConfig handle EapInfo, and updateBasicConfigField and
     * getBasicConfig handle BasicWifiConfig. The remaining methods cover scan, connect and save
     * operations and build AccessPointData views.
     */
    public interface WifiInterface{
        int updateIpAndProxyFields(WifiConfiguration config, IpAssignInfo ipInfo, ProxyInfo proxyInfo);

        IpAssignInfo getIpConfig(WifiConfiguration config);

        ProxyInfo getProxyConfig(WifiConfiguration config);

        ProxyInfo getGlobalProxy();

        void setGlobalProxy(String hostName, int port, String exclList);

        boolean updateEapConfigField(WifiConfiguration config, EapInfo eapInfo);

        EapInfo getEapConfig(WifiConfiguration config);

        boolean updateBasicConfigField(WifiConfiguration config, BasicWifiConfig basicConfig);

        BasicWifiConfig getBasicConfig(WifiConfiguration config);

        int getConfigDisableReason(WifiConfiguration config);

        String[] getEapCertificates(int type);

        void addWpsListener(WpsListener listener);

        void removeWpsListener(WpsListener listener);

        /**
         * The only method shown that produces a WpsConfig, which is the type startWps takes.
         */
        WpsConfig constructWpsConfig(WifiConfiguration config, int wpsType, String pckPin);

        void startWps(WpsConfig config);

        int  getLastWifiState();

        void setLastWifiState(int lastWifiState);

        void setIpAssignment(WifiConfiguration config, int type);

        int getIpAssignment(WifiConfiguration config);

        StaticIpHolder getStaticIpInfo(WifiConfiguration config);

        int getProxySettings(WifiConfiguration config);

        void addWifiListener(WifiListener listener);

        void removeWifiListener(WifiListener listener);

        int getState();

        boolean setEnabled(boolean enabled);

        boolean isEnabled();

        boolean isConnected();

        List<WifiConfiguration> getConfiguredNetworks();

        List<ScanResult> getScanResults();

        boolean startScan();

        int calculateSignalLevel(int rssi, int numLevels);

        int compareSignalLevel(int rssiA, int rssiB);

        int addNetwork(WifiConfiguration config);

        int  updateNetwork(WifiConfiguration config);

        boolean disableNetwork(int netId);

        boolean enableNetwork(int netId, boolean disableOthers);

        boolean disconnect();

        boolean reassociate();

        boolean reconnect();

        WifiInfo getConnectionInfo();

        boolean removeNetwork(int netId);

        boolean saveConfiguration();

        void connectNetwork(WifiConfiguration config);
        void connectNetwork(int netId);

        void saveNetwork(WifiConfiguration config);

        /**
         * Three overloads build an AccessPointData from a saved configuration, a scan result, or
         * both. A call with a bare null literal and one argument does not compile, because the
         * WifiConfiguration and ScanResult overloads are equally specific for it.
         */
        AccessPointData constructAccessPoint(WifiConfiguration config);

        AccessPointData constructAccessPoint(ScanResult result);

        AccessPointData constructAccessPoint(WifiConfiguration config, ScanResult result);

        boolean updateAccessPoint(AccessPointData accessPoint, ScanResult result);

        boolean updateAccessPoint(AccessPointData accessPoint, WifiInfo info, NetworkInfo.DetailedState detailedState);

        int getAccessPointState(AccessPointData accessPoint);
    }

    /**
     * onNetworkStateChanged delivers NetworkInfo, WifiInfo and a BSSID string together.
     * onRssiChanged carries no value, so a receiver that needs the new signal strength has to
     * query for it.
     */
    public interface WifiListener{
        void onWifiStateChanged(int state);

        void onScanResultsAvailable(List<ScanResult> results);

        void onNetworkIdsChanged();
        
        void onConfiguredNetworksChanged();

        void onSupplicantStateChanged(SupplicantState supplicantState, int error);

        void onNetworkStateChanged(NetworkInfo networkInfo, WifiInfo wifiInfo, String bssid);
        
        void onRssiChanged();
    }

    /**
     * A mutable public-field view of one access point, combining a saved WifiConfiguration, a
     * ScanResult, and live WifiInfo and DetailedState. Unset fields keep Java defaults: networkId
     * and security start at 0, which is SECURITY_NONE, and references start at null. Only
     * wpsAvailable and pskType have explicit initializers, with pskType set to PSK_TYPE_UNKNOWN
     * (0).
     */
    public static class AccessPointData {
        public String ssid;
        public String bssid;

        public int networkId;
        public int security;

        public boolean wpsAvailable = false;
        public int pskType = PSK_TYPE_UNKNOWN;

        public WifiConfiguration mConfig;
        public ScanResult mScanResult;
        public int mRssi;
        public WifiInfo mInfo;
        public NetworkInfo.DetailedState mState;

        /**
         * Builds one field per line after a header, each line starting with a space. A fresh
         * object prints ssid=null, security=0, networkId=0, wpsAvailable=false, pskType=0 and
         * mRssi=0. Nested objects appear through their own toString, so the output includes
         * whatever they print.
         */
        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            result.append("AccessPointData Info:\n ssid=" + ssid);
            result.append("\n bssid=" + bssid);
            result.append("\n security=" + security);
            result.append("\n networkId=" + networkId);
            result.append("\n wpsAvailable=" + wpsAvailable);
            result.append("\n pskType=" + pskType);
            result.append("\n mConfig=" + mConfig);
            result.append("\n mScanResult=" + mScanResult);
            result.append("\n mRssi=" + mRssi);
            result.append("\n mInfo=" + mInfo);
            result.append("\n mState=" + mState);
            return result.toString();
        }
    }

    /**
     * Same reflective sequence as getWiredInterfaceInstance, aimed at
     * WifiSetting.getWifiInstance(Context). Returns null unless the result implements
     * WifiInterface.
     */
    public static WifiInterface getWifiInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.WifiSetting");
            method = cls.getMethod("getWifiInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof WifiInterface)){
                return null;
            }
            return (WifiInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Carries all three holders at once, each created along with the object, so ipInfo, dhcpInfo
     * and pppoeInfo are non-null on a fresh instance unless code replaces them. ipAssignment
     * starts at 0, and nothing in this class ties its value to which holder is filled.
     */
    public static class IpAssignInfo {
        public int ipAssignment = 0;
        public StaticIpHolder ipInfo = new StaticIpHolder();
        public DhcpInfoHolder dhcpInfo = new DhcpInfoHolder();
        public PppoeInfoHolder pppoeInfo = new PppoeInfoHolder();
    }


    /**
     * Address fields start null and prefixLength starts at 0, so an untouched holder reads
     * differently from one set to empty strings.
     */
    public static class StaticIpHolder {
        public int prefixLength = 0;
        public String ipAddress = null;
        public String gateWay = null;
        public String dns1 = null;
        public String dns2 = null;

        /**
         * Prints prefixLength first, then one field per line. An untouched holder gives
         * prefixLength=0 followed by four lines ending in =null.
         */
        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            result.append("StaticIpHolder Info:\n prefixLength=" + prefixLength);
            result.append("\n ipAddress=" + ipAddress);
            result.append("\n gateWay=" + gateWay);
            result.append("\n dns1=" + dns1);
            result.append("\n dns2=" + dns2);
            return result.toString();
        }
    }

    /**
     * Shares its simple name with android.net.ProxyInfo, so code that imports both must write one
     * of them fully qualified. All fields start at Java defaults: hostName and exclList are null,
     * and port and proxyType are 0 until set.
     */
    public static class ProxyInfo {
        public String hostName;
        public int port;
        public String exclList;
        public int proxyType;
    }

    /**
     * username and userpwd start as empty strings while the address fields start as null, so an
     * empty credential and an unknown address read differently.
     */
    public static class PppoeInfoHolder {
        public String username = "";
        public String userpwd = "";
        public int prefixLength = 0;
        public String ipAddress = null;
        public String gateWay = null;
        public String dns1 = null;
        public String dns2 = null;

        /**
         * A null password prints as null, and any other value, including the empty default, prints
         * as six asterisks. The output therefore cannot show whether a password was ever set.
         */
        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            result.append("DhcpInfoHolder:\n username=" + username);
            // the password itself is never put into the text
            result.append("\n userpwd=" + (userpwd == null ? null : "******"));
            result.append("\n prefixLength=" + prefixLength);
            result.append("\n ipAddress=" + ipAddress);
            result.append("\n gateWay=" + gateWay);
            result.append("\n dns1=" + dns1);
            result.append("\n dns2=" + dns2);
            return result.toString();
        }
    }

    /**
     * Same layout as PppoeInfoHolder plus dhcpAuthType, which starts at 0. Credentials default to
     * empty strings and addresses to null.
     */
    public static class DhcpInfoHolder {
        public int dhcpAuthType = 0;
        public String username = "";
        public String userpwd = "";
        public int prefixLength = 0;
        public String ipAddress = null;
        public String gateWay = null;
        public String dns1 = null;
        public String dns2 = null;

        /**
         * Prints dhcpAuthType first. A fresh holder prints dhcpAuthType=0, an empty username,
         * userpwd=******, prefixLength=0, and four null addresses.
         */
        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            result.append("DhcpInfoHolder:\n dhcpAuthType=" + dhcpAuthType);
            result.append("\n username=" + username);
            // the password itself is never put into the text
            result.append("\n userpwd=" + (userpwd == null ? null : "******"));
            result.append("\n prefixLength=" + prefixLength);
            result.append("\n ipAddress=" + ipAddress);
            result.append("\n gateWay=" + gateWay);
            result.append("\n dns1=" + dns1);
            result.append("\n dns2=" + dns2);
            return result.toString();
        }
    }

    public interface WpsListener{
        public void onStartSuccess(String pin);

        public void onCompletion();

        public void onFailure(int error);
    }

    /**
     * Wraps a platform WpsInfo in a field that starts null. It is the type constructWpsConfig
     * returns and startWps takes.
     */
    public static class WpsConfig {
        public WpsInfo wpsInfo;
    }

    /**
     * Wired result codes use 0 for plain success and 1 to 5 for other outcomes. Success per access
     * method sits apart at 0x0a to 0x0d, which is 10 to 13, so a test against
     * WIRED_CONNECT_SUCCESS alone does not match those four.
     */
    public static final int WIRED_CONNECT_SUCCESS = 0x00;
    public static final int WIRED_CONNECT_FAIL_NO_WIRE = 0x01;
    public static final int WIRED_CONNECT_FAIL_STOPNET = 0x02;
    public static final int WIRED_CONNECT_FAIL = 0x03;
    public static final int WIRED_DIALOG_RETRY = 0x04;
    public static final int WIRED_INSERTED = 0x05;

    public static final int WIRED_CONNECT_SUCCESS_PPPOE = 0x0a;
    public static final int WIRED_CONNECT_SUCCESS_DHCP = 0x0b;
    public static final int WIRED_CONNECT_SUCCESS_IPOE = 0x0c;
    public static final int WIRED_CONNECT_SUCCESS_STATIC = 0x0d;

    /**
     * The two negative values sit below the disable reasons 0 to 3, so they can be reported
     * alongside those reasons without overlap.
     */
    public static final int WIFI_CONFIG_IS_NULL = -2;
    public static final int WIFI_CONFIG_NOT_DISABLED = -1;
    public static final int DISABLED_UNKNOWN_REASON = 0;
    public static final int DISABLED_DNS_FAILURE = 1;
    public static final int DISABLED_DHCP_FAILURE = 2;
    public static final int DISABLED_AUTH_FAILURE = 3;

    /**
     * WPS status values run from 0 to 7. They share numbers with the WPS_*_TYPE values below; for
     * example, WPS_ERROR and WPS_PBC_TYPE are both 0. The two sets cannot be told apart if held in
     * one variable.
     */
    public static final int WPS_ERROR = 0;
    public static final int WPS_IN_PROGRESS = 1;
    public static final int WPS_BUSY = 2;
    public static final int WPS_OVERLAP_ERROR = 3;
    public static final int WPS_WEP_PROHIBITED = 4;
    public static final int WPS_TKIP_ONLY_PROHIBITED = 5;
    public static final int WPS_AUTH_FAILURE = 6;
    public static final int WPS_TIMED_OUT = 7;

    public static final int WPS_PBC_TYPE = 0;
    public static final int WPS_KEYPAD_TYPE = 1;
    public static final int WPS_DISPLAY_TYPE = 2;
    public static final int WPS_LABEL_TYPE = 3;

    /**
     * Access-point states are numbered 0x00 to 0x11 without gaps, which is 0 to 17, with
     * AP_UNKNOWN last at 17.
     */
    public static final int AP_IDLE = 0x00;
    public static final int AP_SCANNING = 0x01;
    public static final int AP_CONNECTING = 0x02;
    public static final int AP_AUTHENTICATING = 0x03;
    public static final int AP_OBTAINING_IP_ADDR = 0x04;
    public static final int AP_CONNECTED = 0x05;
    
    public static final int AP_SUSPENDED = 0x06;
    public static final int AP_DISCONNECTING = 0x07;
    public static final int AP_DISCONNECTED = 0x08;
    public static final int AP_UNSUCCESSFUL = 0x09;
    public static final int AP_OUT_OF_RANGE = 0x0a;
    public static final int AP_DISABLED_AUTH_FAILURE = 0x0b;
    public static final int AP_DISABLED_DHCP_FAILURE = 0x0c;
    public static final int AP_DISABLED_DNS_FAILURE = 0x0d;
    public static final int AP_DISABLED_UNKNOWN_REASON = 0x0e;
    public static final int AP_REMEMBERED = 0x0f;
    public static final int AP_BLOCKED = 0x10;
    public static final int AP_UNKNOWN = 0x11;
    
    /**
     * EAP methods run from 0 to 2 and phase-2 methods from 0 to 4. A fresh EapInfo holds 0 in both
     * fields, which means EAP_METHOD_PEAP with PHASE2_METHOD_NONE.
     */
    public static final int EAP_METHOD_PEAP = 0x00;
    public static final int EAP_METHOD_TLS = 0x01;
    public static final int EAP_METHOD_TTLS = 0X02;
    
    public static final int PHASE2_METHOD_NONE = 0x00;
    public static final int PHASE2_METHOD_PAP = 0x01;
    public static final int PHASE2_METHOD_MSCHAP = 0x02;
    public static final int PHASE2_METHOD_MSCHAPV2 = 0x03;
    public static final int PHASE2_METHOD_GTC = 0x04;

    /**
     * PSK types run from 0 to 3, and 0 is the starting pskType of AccessPointData.
     */
    public static final int PSK_TYPE_UNKNOWN = 0;
    public static final int PSK_TYPE_WPA = 1;
    public static final int PSK_TYPE_WPA2 = 2;
    public static final int PSK_TYPE_WPA_WPA2 = 3;

    /**
     * Security types run from 0 to 3. AccessPointData.security (through Java's default) and
     * BasicWifiConfig.securityType both start at SECURITY_NONE, which is 0.
     */
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    /**
     * Plain EAP settings with no initializers: eapMethod and phase2Method start at 0, and every
     * String, password included, starts at null.
     */
    public static class EapInfo{
        public int eapMethod;
        public int phase2Method;
        public String caCert;
        public String clientCert;
        public String identity;
        public String anonymousIdentity;

        public String password;
    }
    
    /**
     * The starting value of BasicWifiConfig.networkId. It matches the -1 that the platform
     * WifiConfiguration uses for INVALID_NETWORK_ID.
     */
    public static final int WIFI_INVALID_NETWORK_ID = -1;

    /**
     * Starts as an unsaved open network: networkId -1, SECURITY_NONE, a null SSID, not hidden, an
     * empty password, and a fresh EapInfo. So eapInfo is non-null unless replaced.
     */
    public static class BasicWifiConfig {
        public int networkId = WIFI_INVALID_NETWORK_ID;
        public int securityType = SECURITY_NONE;
        public String SSID = null; 
        public boolean hiddenSSID = false;
        public String password = "";
        public EapInfo eapInfo = new EapInfo();
    }


    /**
     * Hotspot states use this file's own numbering, from 0 to 4.
     */
    public static final int WIFI_AP_STATE_DISABLED = 0;
    public static final int WIFI_AP_STATE_DISABLING = 1;
    public static final int WIFI_AP_STATE_ENABLED = 2;
    public static final int WIFI_AP_STATE_ENABLING = 3;
    public static final int WIFI_AP_STATE_FAILED = 4;

    /**
     * Same reflective sequence as getWiredInterfaceInstance, aimed at
     * WifiApSetting.getWifiApInstance(Context). Returns null unless the result implements
     * WifiApInterface.
     */
    public static WifiApInterface getWifiApInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.WifiApSetting");
            method = cls.getMethod("getWifiApInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof WifiApInterface)){
                return null;
            }
            return (WifiApInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Listener handling is a single setStateListener rather than add and remove methods.
     * saveWifiApConfiguration has a three-argument form and a four-argument form that adds
     * hiddenSSID. validate takes the same ssid, security and password trio, and each getWifiAp*
     * reader pulls one value out of a WifiConfiguration.
     */
    public interface WifiApInterface {

        void setStateListener(WifiApListener listener);

        int getWifiApState();

        boolean setWifiApEnabled(WifiConfiguration config, boolean enabled);

        boolean isWifiApEnabled();

        WifiConfiguration getWifiApConfiguration();

        boolean validate(String ssid, int security, String password);

        boolean saveWifiApConfiguration(String ssid, int security, String psk);

        boolean saveWifiApConfiguration(String ssid, int security, String psk, boolean hiddenSSID);

        void updateWifiApConfiguration(WifiConfiguration config, String ssid, int security, String password);

        String getWifiApSsid(WifiConfiguration config);
       
        boolean getWifiApHide(WifiConfiguration config);
        int getWifiApSecurityType(WifiConfiguration config);
        String getWifiApPassword(WifiConfiguration config);
    }
        
    public static interface WifiApListener {
    	public void onApStateChanged(int apState);
    }

    /**
     * Connection kinds run from 0 to 2, with CONNECT_TYPE_UNKNOWN as the last value.
     */
    public static final int CONNECT_TYPE_ETHERNET = 0;
    public static final int CONNECT_TYPE_WIFI = 1;
    public static final int CONNECT_TYPE_UNKNOWN = 2;

    /**
     * NET_TYPE_WLAN and NET_TYPE_WLAN_VLAN are both 3. Code comparing against one also matches the
     * other, and a switch cannot list both as case labels.
     */
    public static final int NET_TYPE_IPV4_VLAN = 0;
    public static final int NET_TYPE_IPV4_INTERNET = 1;
    public static final int NET_TYPE_IPV6 = 2;
    public static final int NET_TYPE_WLAN = 3;
    public static final int NET_TYPE_WLAN_VLAN = 3;
    public static final int NET_TYPE_WLAN_INTERNET = 4;
    public static final int NET_TYPE_FLAG_NETINFO = 5;

    /**
     * Access modes are 0, 1, 3 and 4, with 2 unassigned and -1 for any other mode.
     */
    public static final int NET_ACCESS_MODE_PPPOE = 0;
    public static final int NET_ACCESS_MODE_DHCP = 1;
    public static final int NET_ACCESS_MODE_LAN = 3;
    public static final int NET_ACCESS_MODE_IPOE = 4;
    public static final int NET_ACCESS_MODE_OTHER = -1;

    /**
     * Profile ids run from 1 to 8, with -1 as the invalid marker. Because 0 is not assigned, an
     * int field left at its default holds none of these values.
     */
    public static final int BLUETOOTH_PROFILE_INVALID = -1;
    public static final int BLUETOOTH_PROFILE_A2DP = 1;
    public static final int BLUETOOTH_PROFILE_FTP = 2;
    public static final int BLUETOOTH_PROFILE_HEADSET = 3;
    public static final int BLUETOOTH_PROFILE_HID = 4;
    public static final int BLUETOOTH_PROFILE_MAP = 5;
    public static final int BLUETOOTH_PROFILE_OPP = 6;
    public static final int BLUETOOTH_PROFILE_PAN = 7;
    public static final int BLUETOOTH_PROFILE_PHAPSERVER = 8;

    /**
     * Unbond reasons run from 1 to 10, with 0 unassigned.
     */
    public static final int BT_UNBOND_REASON_AUTH_FAILED = 1;
    public static final int BT_UNBOND_REASON_AUTH_REJECTED = 2;
    public static final int BT_UNBOND_REASON_AUTH_CANCELED = 3;
    public static final int BT_UNBOND_REASON_REMOTE_DEVICE_DOWN = 4;
    public static final int BT_UNBOND_REASON_DISCOVERY_IN_PROGRESS = 5;
    public static final int BT_UNBOND_REASON_AUTH_TIMEOUT = 6;
    public static final int BT_UNBOND_REASON_REPEATED_ATTEMPTS = 7;
    public static final int BT_UNBOND_REASON_REMOTE_AUTH_CANCELED = 8;
    public static final int BT_UNBOND_REASON_REMOVED = 9;
    public static final int BT_UNBOND_REASON_PAIRING_CANCEL = 10;

    public static final int BLUETOOTH_STATE_DISCONNECTED = 0;
    public static final int BLUETOOTH_STATE_CONNECTING = 1;
    public static final int BLUETOOTH_STATE_CONNECTED = 2;
    public static final int BLUETOOTH_STATE_DISCONNECTING = 3;

    /**
     * Pairing variants are numbered 0 to 6 without gaps.
     */
    public static final int PAIRING_VARIANT_PIN = 0;
    public static final int PAIRING_VARIANT_PASSKEY = 1;
    public static final int PAIRING_VARIANT_PASSKEY_CONFIRMATION = 2;
    public static final int PAIRING_VARIANT_CONSENT = 3;
    public static final int PAIRING_VARIANT_DISPLAY_PASSKEY = 4;
    public static final int PAIRING_VARIANT_DISPLAY_PIN = 5;
    public static final int PAIRING_VARIANT_OOB_CONSENT = 6;

    /**
     * Integer.MIN_VALUE, or -2147483648, so it cannot equal any non-negative result. Negating it
     * or passing it to Math.abs returns the same negative value.
     */
    public static final int BLUETOOTH_DEVICE_ERROR = Integer.MIN_VALUE;
    /**
     * Length caps: 16 characters for a PIN and 6 for a passkey.
     */
    public static final int BLUETOOTH_PIN_MAX_LENGTH = 16;
    public static final int BLUETOOTH_PASSKEY_MAX_LENGTH = 6;

    /**
     * Request types run from 1 to 3, with 0 unassigned.
     */
    public static final int BT_REQUEST_TYPE_PROFILE_CONNECTION = 1;
    public static final int BT_REQUEST_TYPE_PHONEBOOK_ACCESS = 2;
    public static final int BT_REQUEST_TYPE_MESSAGE_ACCESS = 3;

    /**
     * Intent extra and action strings, matched by exact string equality. Any change has to be made
     * on both the sending and the receiving side.
     */
    public static final String EXTRA_BT_ACCESS_REQUEST_TYPE = "android.bluetooth.device.extra.ACCESS_REQUEST_TYPE";
    public static final String EXTRA_BT_PACKAGE_NAME = "android.bluetooth.device.extra.PACKAGE_NAME";
    public static final String EXTRA_BT_CLASS_NAME = "android.bluetooth.device.extra.CLASS_NAME";
    public static final String ACTION_BT_DEVICE_PICKER = "android.bluetooth.devicepicker.action.LAUNCH";
    public static final String ACTION_BT_DEVICE_SELECTED = "android.bluetooth.devicepicker.action.DEVICE_SELECTED";

    /**
     * Server-type flags with values 0, 1, 3, 4 and 6; 2 and 5 are not assigned.
     */
    public static final int MAIN_SERVER_ZTE_FLAG = 0;
    public static final int MAIN_SERVER_HW_FLAG = 1;
    public static final int MAIN_SERVER_HW3_FLAG = 3;
    public static final int MAIN_SERVER_CUSTOM_FLAG = 4;
    public static final int MAIN_SERVER_FH_FLAG = 6;

    /**
     * Net-rate results run from 0 to 5, and the NET_SPEED_URL_* fetch states run from 0 to 2.
     * These are two separate numberings that overlap on 0 to 2.
     */
    public static final int NETRATE_OK = 0;
    public static final int NETRATE_FINISH = 1;
    public static final int NETRATE_UNREACHABLE = 2;
    public static final int NETRATE_FAILED = 3;
    public static final int NETRATE_INVALIDADDRESS = 4;
    public static final int NETRATE_TESTEXCEPTION = 5;

    public static final int NET_SPEED_URL_GETTING = 0;
    public static final int NET_SPEED_URL_GET_SUCCESS = 1;
    public static final int NET_SPEED_URL_GET_ERROR = 2;

    /**
     * Map keys. Producers and consumers have to use these exact strings, so the string text
     * matters, not the constant name.
     */
    public static final String KEY_TIMEZONE_ID = "timezoneid";
    public static final String KEY_TIMEZONE_DISPLAYNAME = "name";
    public static final String KEY_GMT = "gmt";
    public static final String KEY_TIMEZONE_OFFSET = "offset";

    /**
     * Standard codes are not contiguous: 0, 1, 2, 4, 6, 8, 9, 10 and 11 are used, while 3, 5 and 7
     * are not. The declaration order does not follow the numbers; for example, 576P is 9 and 720P
     * is 4.
     */
    public static final int STANDERD_AUTO = 0;
    public static final int STANDERD_PAL = 1;
    public static final int STANDERD_NTSC = 2;
    public static final int STANDERD_576P = 9;
    public static final int STANDERD_480P = 10;
    public static final int STANDERD_720P = 4;
    public static final int STANDERD_1080I = 6;
    public static final int STANDERD_1080P = 8;
    public static final int STANDERD_4K2K = 11;
    /**
     * Equal to STANDERD_4K2K, the largest standard code. The range 0 to 11 still contains the
     * unassigned values 3, 5 and 7.
     */
    public static final int TV_STANDERD_MAX = 11;

    /**
     * The values are the rates themselves, so FREQ_50HZ is simply 50.
     */
    public static final int FREQ_60HZ = 60;
    public static final int FREQ_50HZ = 50;
    public static final int FREQ_25HZ = 25;
    public static final int FREQ_30HZ = 30;
    public static final int FREQ_24HZ = 24;

    /**
     * Resolution codes run from 0 to 19 without gaps, each fixing both size and rate. This
     * numbering differs from STANDERD_* and DISPLAY_STANDARD_*: for 720p at 60 Hz,
     * RESOLUTION_720P60HZ is 5, STANDERD_720P is 4, and DISPLAY_STANDARD_720P_60 is 7.
     */
    public static final int RESOLUTION_AUTO = 0;
    public static final int RESOLUTION_NTSC = 1;
    public static final int RESOLUTION_480P = 2;
    public static final int RESOLUTION_PAL = 3;
    public static final int RESOLUTION_576P = 4;
    public static final int RESOLUTION_720P60HZ = 5;
    public static final int RESOLUTION_720P50HZ = 6;
    public static final int RESOLUTION_1080I60HZ = 7;
    public static final int RESOLUTION_1080I50HZ = 8;
    public static final int RESOLUTION_1080P60HZ = 9;
    public static final int RESOLUTION_1080P50HZ = 10;
    public static final int RESOLUTION_1080P24HZ = 11;
    public static final int RESOLUTION_4K2K24HZ = 12;
    public static final int RESOLUTION_4K2K25HZ = 13;
    public static final int RESOLUTION_4K2K30HZ = 14;
    public static final int RESOLUTION_4K2KSMPTE = 15;
    public static final int RESOLUTION_480CVBS = 16;
    public static final int RESOLUTION_576CVBS = 17;
    public static final int RESOLUTION_4K2K60HZ = 18;
    public static final int RESOLUTION_4K2K50HZ = 19;

    /**
     * Display standards fall into three bands: 0 to 12, 256 to 259 for the 3840x2160 modes, and
     * 10001 to 10005. They cannot serve as a dense array index.
     */
    public static final int DISPLAY_STANDARD_1080P_60 = 0;
    public static final int DISPLAY_STANDARD_1080P_50 = 1;
    public static final int DISPLAY_STANDARD_1080P_30 = 2;
    public static final int DISPLAY_STANDARD_1080P_25 = 3;
    public static final int DISPLAY_STANDARD_1080P_24 = 4;
    public static final int DISPLAY_STANDARD_1080I_60 = 5;
    public static final int DISPLAY_STANDARD_1080I_50 = 6;
    public static final int DISPLAY_STANDARD_720P_60 = 7;
    public static final int DISPLAY_STANDARD_720P_50 = 8;
    public static final int DISPLAY_STANDARD_576P_50 = 9;
    public static final int DISPLAY_STANDARD_480P_60 = 10;
    public static final int DISPLAY_STANDARD_PAL = 11;
    public static final int DISPLAY_STANDARD_NTSC = 12;
    public static final int DISPLAY_STANDARD_3840_2160P_24 = 256;
    public static final int DISPLAY_STANDARD_3840_2160P_25 = 257;
    public static final int DISPLAY_STANDARD_3840_2160P_30 = 258;
    public static final int DISPLAY_STANDARD_3840_2160P_60 = 259;
    public static final int DISPLAY_STANDARD_AUTO = 10001;
    public static final int DISPLAY_STANDARD_4K2KSMPTE = 10002;
    public static final int DISPLAY_STANDARD_480CVBS = 10003;
    public static final int DISPLAY_STANDARD_576CVBS = 10004;
    public static final int DISPLAY_STANDARD_4K2K50HZ = 10005;

    /**
     * Font sizes run from 0 to 3, and the DISPLAYSCALE_* values below run from 0 to 2.
     */
    public static final int FONT_SMALL = 0;
    public static final int FONT_NORMAL = 1;
    public static final int FONT_LARGE = 2;
    public static final int FONT_HUGE = 3;

    public static final int DISPLAYSCALE_16TO9 = 0;
    public static final int DISPLAYSCALE_4TO3 = 1;
    public static final int DISPLAYSCALE_FULL = 2;

    /**
     * Not final. These fields hold 0 until the static initializer below sets them, and because
     * they are public, any code can reassign them afterwards.
     */
    public static int OSD_DISPLAY_X_MIN;
    public static int OSD_DISPLAY_X_MAX;
    public static int OSD_DISPLAY_Y_MIN;
    public static int OSD_DISPLAY_Y_MAX;
    public static int OSD_DISPLAY_WIDTH_MIN;
    public static int OSD_DISPLAY_WIDTH_MAX;
    public static int OSD_DISPLAY_HEIGHT_MIN;
    public static int OSD_DISPLAY_HEIGHT_MAX;

    /**
     * Digital output modes run from 0 to 5. The two NO_BJ values are declared out of numeric
     * order: HDMIRAW is 5 and SPDIFRAW is 4.
     */
    public static final int DIGITAL_OUTPUT_PCM = 0;
    public static final int DIGITAL_OUTPUT_RAW = 1;
    public static final int DIGITAL_OUTPUT_AUTO = 2;
    public static final int DIGITAL_OUTPUT_NO = 3;
    public static final int DIGITAL_OUTPUT_NO_BJ_HDMIRAW = 5;
    public static final int DIGITAL_OUTPUT_NO_BJ_SPDIFRAW = 4;

    /**
     * 4 preset names and at most 16 names. KEY_STBNAME_DISPLAY is a string key, not a count.
     */
    public static final int STB_NAME_PRESET_COUNT = 4;
    public static final int STB_NAME_MAX_COUNT = 16;
    public static final String KEY_STBNAME_DISPLAY = "StbName";

    // Default OSD limits, replaced by the platform's DisplayProperties values when that class is present.
    static {
        // The defaults are written before the lookup, so every caught failure below leaves these
        // values in place.
        OSD_DISPLAY_X_MIN = 0;
        OSD_DISPLAY_X_MAX = 200;
        OSD_DISPLAY_Y_MIN = 0;
        OSD_DISPLAY_Y_MAX = 200;
        OSD_DISPLAY_WIDTH_MIN = 600;
        OSD_DISPLAY_WIDTH_MAX = 1000;
        OSD_DISPLAY_HEIGHT_MIN = 600;
        OSD_DISPLAY_HEIGHT_MAX = 1000;
        try {
            // Loading DisplayProperties here also runs its static initializers, while
            // PrivateSettingCommon is itself still initializing.
            Class<?> cls = Class.forName("com.android.settings.porting.DisplayProperties");
            // All eight fields are fetched before any is read. A single missing public field
            // therefore raises NoSuchFieldException before any assignment, and all eight keep
            // their defaults rather than ending up as a mix of both sources.
            Field xMinField = cls.getField("OSD_DISPLAY_X_MIN");
            Field xMaxField = cls.getField("OSD_DISPLAY_X_MAX");
            Field yMinField = cls.getField("OSD_DISPLAY_Y_MIN");
            Field yMaxField = cls.getField("OSD_DISPLAY_Y_MAX");
            Field widthMinField = cls.getField("OSD_DISPLAY_WIDTH_MIN");
            Field widthMaxField = cls.getField("OSD_DISPLAY_WIDTH_MAX");
            Field heightMinField = cls.getField("OSD_DISPLAY_HEIGHT_MIN");
            Field heightMaxField = cls.getField("OSD_DISPLAY_HEIGHT_MAX");
            // getInt ignores its argument for a static field, so passing the Class object works
            // only when these fields are static. For an instance field, or one that cannot widen
            // to int, getInt throws IllegalArgumentException. That exception is not among the
            // catches and would escape the static initializer.
            OSD_DISPLAY_X_MIN = xMinField.getInt(cls);
            OSD_DISPLAY_X_MAX = xMaxField.getInt(cls);
            OSD_DISPLAY_Y_MIN = yMinField.getInt(cls);
            OSD_DISPLAY_Y_MAX = yMaxField.getInt(cls);
            OSD_DISPLAY_WIDTH_MIN = widthMinField.getInt(cls);
            OSD_DISPLAY_WIDTH_MAX = widthMaxField.getInt(cls);
            OSD_DISPLAY_HEIGHT_MIN = heightMinField.getInt(cls);
            OSD_DISPLAY_HEIGHT_MAX = heightMaxField.getInt(cls);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields in an interface are implicitly public static final, so these constants are reachable
     * as McspClientManagerInterface.NAME without an implementation. The methods cover section/key
     * configuration reads and writes, byte-array configuration, event posting, subscription and
     * synchronous send through the cc_* calls, and network start, stop and state queries.
     */
    public interface McspClientManagerInterface {
        /**
         * NETACCESS and PRODUCT_NetAccess hold the same string, so either name gives the same
         * value.
         */
        String NETACCESS = "MCSP_NetAccess";
        /**
         * These three continue McspEvt's CMD_NA_* sequence past its last value, 4280333:
         * CMD_NA_STARTNETLINK_WPS is 4280336, followed by 4280337 and 4280338.
         */
        int CMD_NA_BUILDWIFICONFIG = 4280337;
        int CMD_NA_BUILDPPPWIFICONFIG = 4280338;
        int CMD_NA_STARTNETLINK_WPS = 4280336;
        int EVT_NET_CONNECT = 4276225;
        int EVT_NET_DISCONNECT = 4276226;

        int NET_MODE_WIRE = 0;
        int NET_MODE_WIRELESS = 1;
        int NET_MODE_BOTHCARD = 2;

        String WIRELESSKEY = "MCSP_KeyManager";
        int WIRELESSKEY_COMP_CMD_OFFSET = 4608000;
        int CMD_WIRELESSKEY_LEARNKEY_MAP = 0x465004;


        /**
         * Hardware-check results: 0, and the two failure codes 117 and 118.
         */
        int NET_HARDWARE_OK = 0;
        int NET_FAIL_NO_WIRELESS_CARD = 117;
        int NET_FAIL_NO_WIRE = 118;

        String PRODUCT_NetAccess = "MCSP_NetAccess";

        /**
         * An Intent action string that senders and receivers have to spell identically.
         */
        String WIRED_CONNECT_STATE_CHANGED_ACTION     =     "com.android.settings.WIRED_CONNECT_CHANGED";

        /**
         * Takes the callback names as plain strings, which the compiler cannot check against
         * classObj's methods.
         */
        int cc_registerMethod(Object classObj, String className, String notifyCbName, String syncProcCbName);

        boolean MCSP_QueryService(String strSvrName);


        int Ping();

        boolean contains(String subkey, String key);

        /**
         * Byte-array configuration is keyed by subkey and key. GetCfgDispatcher and
         * SetCfgDispatcher take a buffer and its length separately, so the caller has to keep iLen
         * consistent with the array.
         */
        byte[] GetConfigBytes(String subkey, String key);

        int SetConfigBytes(String subkey, String key, byte[] value);

        String GetConfigString(String section, String key);

        int GetConfigInteger(String section, String key);

        boolean GetCfgDispatcher(String key, byte[] pCfg, int iLen);

        boolean SetCfgDispatcher(String key, byte[] pCfg, int iLen);

        int SetConfigString(String section, String key, String szValue);

        int SetConfigInteger(String section, String key, int iValue);

        int UpdateConfigFromFs(String fileName);

        /**
         * cc_evtPost sends a buffer with an explicit length. cc_syncSend takes the response buffer
         * and its length as arrays, which the callee can fill in place; the int[] is the only form
         * here through which a length can come back.
         */
        int cc_evtPost(int iEvt, byte[] pcPostValueBuf, int iBufLen);

        int cc_syncSend(String strServerName, int iCmd, byte[] pcPostValueBuf, int iPostBufLen, byte[] pcRespValueBuf, int[] iRespBufLen);

        /**
         * Subscribe and unsubscribe take an array of event codes, with the count passed separately
         * from the array.
         */
        int cc_evtSubscribe(int[] pEvtType, int iCount);

        int cc_evtUnsubscribe(int[] pEvtType, int iCount);

        int getConnectState(int netType);

        int getNetHardwareState();

        int startnet(int netType);

        int stopnet(int netType);

        String[] getApList();

        Handler getHandler();

        void setHandler(Handler handler);


        void RegisterMethod();

    }

    /**
     * The same reflective lookup, against ClientManager.getMcspClientManagerInstance() with no
     * arguments and no Context. Unlike the other factories, the catch blocks fall through to a
     * single return null after the try, which gives the same outcome.
     */
    public static McspClientManagerInterface getMcspClientManagerInstance() {
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.ClientManager");
            method = cls.getMethod("getMcspClientManagerInstance");
            obj = method.invoke(null);
            if (!(obj instanceof McspClientManagerInterface)) {
                return null;
            }
            return (McspClientManagerInterface) obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All six Strings start null, and nothing in this class checks their format.
     */
    public static class NetInfo{
        public String  ipAddr          ;
        public String  subMask         ;
        public String  gateway         ;
        public String dns             ;
        public String  backupDns       ;
        public String  stbMAC         ;
    }

    public interface ConnectivityChangeListener {
        public void onConnectivityChanged();
    }

    /**
     * The address getters pick an interface by a boolean isWired, while getNetInfo and
     * getNetInfoForGW pick one by an int netType, so there are two different ways of choosing the
     * interface. release sits beside the listener methods.
     */
    public interface NetViewInterface {
        void addConnectListener(ConnectivityChangeListener listener);

        void removeConnectListener(ConnectivityChangeListener listener);

        int getIPVersion();

        boolean isDoublePlane();

        NetInfo getNetInfo(int netType);

        NetInfo getNetInfoForGW(int netType);

        int getNetMode();

        int getConnectedNetType();

        int getNetAccessMode(boolean isWired);

        String  getNetAccount(int accessMode);

        String getIpAddr(boolean isWired);
        String getNetMask(boolean isWired);
        String getGateWay(boolean isWired);
        String getDns(boolean isWired);
        String  getBackupDns(boolean isWired);

        public void release();
    }

    /**
     * Same reflective sequence, aimed at NetView.getNetViewInstance(Context). Returns null unless
     * the result implements NetViewInterface.
     */
    public static NetViewInterface getNetViewInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.NetView");
            method = cls.getMethod("getNetViewInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof NetViewInterface)){
                return null;
            }
            return (NetViewInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective sequence, aimed at BluetoothInstance.getBluetoothInstance(Context). Returns
     * null unless the result implements BluetoothInterface.
     */
    public static BluetoothInterface getBluetoothInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.BluetoothInstance");
            method = cls.getMethod("getBluetoothInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof BluetoothInterface)){
                return null;
            }
            return (BluetoothInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Final, so it cannot be subclassed. Its four mutable public fields start at false, null, null
     * and 0. BluetoothInterface.getBtPickerData returns one built from an Intent, and filterType
     * has the int type that BluetoothInterface.getFilter takes.
     */
    public static final class BtPickerData {
        public boolean mNeedAuth;
        public String mLaunchPackage;
        public String mLaunchClass;
        public int filterType;
    }

    /**
     * Looks up IptvInfo.getIPTVInfoInstance with no parameters, so the implementation must offer
     * exactly that public static no-argument method. A version taking a Context would not be
     * found, and the result would be null.
     */
    public static IptvInterface getIPTVInfoInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.IptvInfo");
            method = cls.getMethod("getIPTVInfoInstance");
            obj = method.invoke(null);
            if (!(obj instanceof IptvInterface)){
                return null;
            }
            return (IptvInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective sequence, aimed at NetDetect.getNetDetectInstance(Context). Returns null
     * unless the result implements NetDetectInterface.
     */
    public static NetDetectInterface getNetDetectInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.NetDetect");
            method = cls.getMethod("getNetDetectInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof NetDetectInterface)){
                return null;
            }
            return (NetDetectInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective sequence, aimed at the no-argument SysUpgrade.getSysUpgradeInstance().
     * Returns null unless the result implements ISysUpgrade.
     */
    public static ISysUpgrade getSysUpgradeInstance(){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.SysUpgrade");
            method = cls.getMethod("getSysUpgradeInstance");
            obj = method.invoke(null);
            if (!(obj instanceof ISysUpgrade)){
                return null;
            }
            return (ISysUpgrade)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective sequence, aimed at NetMgr.getNetmgrInstance(Context). Reflection names are
     * case-sensitive, so the lower-case "mgr" in the method name must match exactly.
     */
    public static NetMgrInterface getNetmgrInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.NetMgr");
            method = cls.getMethod("getNetmgrInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof NetMgrInterface)){
                return null;
            }
            return (NetMgrInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective sequence, aimed at DateTimeInstance.getDateTimeInstance(Context). Returns
     * null unless the result implements DateTimeInterface.
     */
    public static DateTimeInterface getDateTimeInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.DateTimeInstance");
            method = cls.getMethod("getDateTimeInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof DateTimeInterface)){
                return null;
            }
            return (DateTimeInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fields are private and written only by the constructor, so from this class's view the value
     * is fixed once built. Arguments are stored as given without checks: a month of 13 or a
     * negative second stays as passed, and whether months count from 0 or 1 is up to whoever
     * builds the object.
     */
    public static class SystemTime {
        private int year;
        private int month;
        private int date;
        private int hour;
        private int minute;
        private int second;

        public SystemTime(int year, int month, int date, int hour, int minute, int second) {
            this.year = year;
            this.month = month;
            this.date = date;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }
    }

    /**
     * A private overload that calls DisplaySettings.getDisplayInstance(String) with a component
     * name and no Context.
     */
    private static DisplayInterface getDisplayInstance(String compName){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.DisplaySettings");
            method = cls.getMethod("getDisplayInstance",String.class);
            obj = method.invoke(null, compName);
            if (!(obj instanceof DisplayInterface)){
                return null;
            }
            return (DisplayInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A private overload that calls the no-argument DisplaySettings.getDisplayInstance().
     */
    private static DisplayInterface getDisplayInstance(){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.DisplaySettings");
            method = cls.getMethod("getDisplayInstance");
            obj = method.invoke(null);
            if (!(obj instanceof DisplayInterface)){
                return null;
            }
            return (DisplayInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A public overload that calls getDisplayInstance(String, Context). getMethod matches
     * parameter lists exactly, so each of the three overloads here finds only its own counterpart
     * on DisplaySettings, and none falls back to another.
     */
    public static DisplayInterface getDisplayInstance(String compName, Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.DisplaySettings");
            method = cls.getMethod("getDisplayInstance",String.class,Context.class);
            obj = method.invoke(null, compName, context);
            if (!(obj instanceof DisplayInterface)){
                return null;
            }
            return (DisplayInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective sequence, aimed at SoundSettings.getSoundInstance(Context). Returns null
     * unless the result implements SoundInterface.
     */
    public static SoundInterface getSoundInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.SoundSettings");
            method = cls.getMethod("getSoundInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof SoundInterface)){
                return null;
            }
            return (SoundInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective sequence, aimed at AppMgr.getAppMgrInstance(Context). Returns null unless
     * the result implements IAppMgr.
     */
    public static IAppMgr getAppMgrInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.AppMgr");
            method = cls.getMethod("getAppMgrInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof IAppMgr)){
                return null;
            }
            return (IAppMgr)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * IAppMgr.getMemoryInfo returns void and takes a MemInfo, so its results can come back only
     * through these two fields. Both start at 0.
     */
    public static class MemInfo {
        public long availMem;
        public long totalSize;
    }

    /**
     * Same reflective sequence, aimed at StorageInstance.getStorageInfoInstance(Context). Returns
     * null unless the result implements StorageInfo.
     */
    public static StorageInfo getStorageInfoInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.StorageInstance");
            method = cls.getMethod("getStorageInfoInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof StorageInfo)){
                return null;
            }
            return (StorageInfo)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective sequence, aimed at PersonalInfo.getPersonalInstance(Context). Returns null
     * unless the result implements PersonalInterface.
     */
    public static PersonalInterface getPersonalInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.PersonalInfo");
            method = cls.getMethod("getPersonalInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof PersonalInterface)){
                return null;
            }
            return (PersonalInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective sequence, aimed at the no-argument LocaleInput.getLocaleInfoInstance().
     * Returns null unless the result implements LocaleInputInterface.
     */
    public static LocaleInputInterface getLocaleInfoInstance(){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.LocaleInput");
            method = cls.getMethod("getLocaleInfoInstance");
            obj = method.invoke(null);
            if (!(obj instanceof LocaleInputInterface)){
                return null;
            }
            return (LocaleInputInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective sequence, aimed at FactoryReset.getFactoryInstance(Context). Returns null
     * unless the result implements IFactoryReset.
     */
    public static IFactoryReset getFactoryInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.FactoryReset");
            method = cls.getMethod("getFactoryInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof IFactoryReset)){
                return null;
            }
            return (IFactoryReset)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective sequence, aimed at the no-argument AboutSetting.getAboutInstance(). Returns
     * null unless the result implements AboutInterface.
     */
    public static AboutInterface getAboutInstance(){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.AboutSetting");
            method = cls.getMethod("getAboutInstance");
            obj = method.invoke(null);
            if (!(obj instanceof AboutInterface)){
                return null;
            }
            return (AboutInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A static nested holder for operator and market codes, plus helpers that call public static
     * methods on UtilsInstance by reflection on every call. The int helpers return 0 on failure,
     * which equals both DEFAULT and MANUFACT, so a failed lookup reads the same as a real 0.
     * getconfigstring returns null instead.
     */
    public static class Utils {
        /**
         * Operator codes run from 0 to 5. JIANADA_OPERATOR shares the value 1 with an operator
         * constant above, so the operator code alone cannot tell those two apart.
         */
        public static final int DEFAULT = 0;
        public static final int CHINA_DIANXIN = 1;
        public static final int CHINA_LIANTONG = 2;
        public static final int CHINA_YIDONG = 3;
        public static final int NANFANG_CHUANMEI = 4;
        public static final int CHINA_DIANLI = 5;
        public static final int JIANADA_OPERATOR = 1;

        /**
         * MANUFACT is 0. The province-level values, 11 to 99, lie between CHINA_MARKET_CODE_BEGIN
         * (1) and CHINA_MARKET_CODE_END (1000). Every other market value here lies above 1000,
         * ranging from 1301 to 5201.
         */
        public static final int MANUFACT = 0;
        public static final int CHINA_MARKET_CODE_BEGIN = 1;
        public static final int BEIJING = 11;
        public static final int TIANJIN = 12;
        public static final int HEBEI = 13;
        public static final int SHANXI_JIN = 14;
        public static final int NEIMENG = 15;
        public static final int LIAONING = 21;
        public static final int JILIN = 22;
        public static final int HEILONGJIANG = 23;
        public static final int SHANGHAI = 31;
        public static final int JIANGSU = 32;
        public static final int ZHEJIANG = 33;
        public static final int ANHUI = 34;
        public static final int FUJIAN = 35;
        public static final int JIANGXI = 36;
        public static final int SHANDONG = 37;
        public static final int HENAN = 41;
        public static final int HUBEI = 42;
        public static final int HUNAN = 43;
        public static final int GUANGDONG = 44;
        public static final int GUANGXI = 45;
        public static final int HAINAN = 46;
        public static final int CHONGQING = 50;
        public static final int SICHUAN = 51;
        public static final int GUIZHOU = 52;
        public static final int YUNNAN = 53;
        public static final int XIZANG = 54;
        public static final int SHANXI_QIN = 61;
        public static final int GANSU = 62;
        public static final int QINGHAI = 63;
        public static final int NINGXIA = 64;
        public static final int XINJIANG = 65;
        public static final int TAIWAN = 71;
        public static final int JICAI = 98;
        public static final int TONGYONG = 99;
        public static final int CHINA_MARKET_CODE_END = 1000;
        public static final int VIETNAM = 1301;
        public static final int UZBEK = 3101;
        public static final int YINNI_MARKET = 3601;
        public static final int JIANADA_MARKET = 3801;
        public static final int JAZZTEL_MARKET = 3901;
        public static final int FRANCE = 3501;
        public static final int MEXICO = 4301;
        public static final int PAKISTAN = 4401;
        public static final int ARMENIA = 4601;
        public static final int ROMANIA = 4801;
        public static final int Vodafone = 3001;
        public static final int Macedonia = 5101;
        public static final int SriLanka = 5201;
        public static final int Mauritius = 3401;

        /**
         * Calls UtilsInstance.getOperatorsCode() afresh each time. A missing class or method, or a
         * call that throws, ends in 0, the same value as DEFAULT.
         */
        public static int getOperatorsCode(){
            Class<?> cls = null;
            Method method = null;
            Object obj = null;
            try {
                cls = Class.forName("com.android.settings.porting.UtilsInstance");
                method = cls.getMethod("getOperatorsCode");
                obj = method.invoke(null);
                // invoke boxes a primitive int result as Integer, so this test passes for an
                // int-returning method. A null result or another type, such as a Long, yields 0.
                if (!(obj instanceof Integer)){
                    return 0;
                }
                return (Integer)obj;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return 0;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return 0;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return 0;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * Works like getOperatorsCode but targets getMarketCode. A failure returns 0, which is
         * also the value of MANUFACT.
         */
        public static int getMarketCode(){
            Class<?> cls = null;
            Method method = null;
            Object obj = null;
            try {
                cls = Class.forName("com.android.settings.porting.UtilsInstance");
                method = cls.getMethod("getMarketCode");
                obj = method.invoke(null);
                if (!(obj instanceof Integer)){
                    return 0;
                }
                return (Integer)obj;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return 0;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return 0;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return 0;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * Reflection names are case-sensitive, so the target must be spelled GetConfigInteger with
         * a capital G, even though this wrapper's name starts in lower case. Both parameters must
         * be declared as String.
         */
        public static int getConfigInteger(String szSection, String szKey){
            Class<?> cls = null;
            Method method = null;
            Object obj = null;
            try {
                cls = Class.forName("com.android.settings.porting.UtilsInstance");
                method = cls.getMethod("GetConfigInteger",String.class,String.class);
                obj = method.invoke(null, szSection, szKey);
                if (!(obj instanceof Integer)){
                    return 0;
                }
                return (Integer)obj;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return 0;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return 0;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return 0;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * getMethod is given int.class, so the target must declare a primitive int third
         * parameter; a method taking Integer would not be found. invoke receives iValue boxed and
         * unboxes it for the call. The target's int result passes through, and any failure gives
         * 0.
         */
        public static int setConfigInteger(String szSection, String szKey, int iValue){
            Class<?> cls = null;
            Method method = null;
            Object obj = null;
            try {
                cls = Class.forName("com.android.settings.porting.UtilsInstance");
                method = cls.getMethod("SetConfigInteger",String.class,String.class,int.class);
                obj = method.invoke(null, szSection, szKey, iValue);
                if (!(obj instanceof Integer)){
                    return 0;
                }
                return (Integer)obj;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return 0;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return 0;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return 0;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * Returns null, not 0, on every failure path. After the instanceof check, String.valueOf
         * returns the string's own text, so the value passes through unchanged.
         */
        public static String getconfigstring(String szSection, String szKey){
            Class<?> cls = null;
            Method method = null;
            Object obj = null;
            try {
                cls = Class.forName("com.android.settings.porting.UtilsInstance");
                method = cls.getMethod("GetConfigString",String.class,String.class);
                obj = method.invoke(null, szSection, szKey);
                if (!(obj instanceof String)){
                    return null;
                }
                return String.valueOf(obj);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return null;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Calls SetConfigString(String, String, String) on UtilsInstance and returns its int
         * result. Any failure gives 0.
         */
        public static int setconfigstring(String szSection, String szKey, String szValue){
            Class<?> cls = null;
            Method method = null;
            Object obj = null;
            try {
                cls = Class.forName("com.android.settings.porting.UtilsInstance");
                method = cls.getMethod("SetConfigString",String.class,String.class,String.class);
                obj = method.invoke(null, szSection, szKey, szValue);
                if (!(obj instanceof Integer)){
                    return 0;
                }
                return (Integer)obj;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return 0;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return 0;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return 0;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * Both arguments are passed to UtilsInstance.AdbConnectTool as strings, so the port
         * travels as text and is not checked here. The int result passes through, and any failure
         * gives 0.
         */
        public static int AdbConnectTool(String strip, String strport){
            Class<?> cls = null;
            Method method = null;
            Object obj = null;
            try {
                cls = Class.forName("com.android.settings.porting.UtilsInstance");
                method = cls.getMethod("AdbConnectTool",String.class,String.class);
                obj = method.invoke(null, strip, strport);
                if (!(obj instanceof Integer)){
                    return 0;
                }
                return (Integer)obj;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return 0;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return 0;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return 0;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Same reflective sequence, aimed at MiracastInstance.getMiracastInstance(Context). Returns
     * null unless the result implements MiracastInterface.
     */
    public static MiracastInterface getMiracastInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.MiracastInstance");
            method = cls.getMethod("getMiracastInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof MiracastInterface)){
                return null;
            }
            return (MiracastInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the top-level class com.android.settings.porting.PackageUsageInstance, whose simple
     * name matches the nested interface declared here. Their binary names differ (the interface is
     * PrivateSettingCommon$PackageUsageInstance), so Class.forName finds the implementation, and
     * the instanceof test checks it against the interface.
     */
    public static PackageUsageInstance getPackageUsageInstance(Context context){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.PackageUsageInstance");
            method = cls.getMethod("getPackageUsageInstance",Context.class);
            obj = method.invoke(null, context);
            if (!(obj instanceof PackageUsageInstance)){
                return null;
            }
            return (PackageUsageInstance)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective sequence, aimed at the no-argument GateWayManage.getGateWayInstance().
     * Returns null unless the result implements GateWayInterface.
     */
    public static GateWayInterface getGateWayInstance(){
        Class<?> cls = null;
        Method method = null;
        Object obj = null;
        try {
            cls = Class.forName("com.android.settings.porting.GateWayManage");
            method = cls.getMethod("getGateWayInstance");
            obj = method.invoke(null);
            if (!(obj instanceof GateWayInterface)){
                return null;
            }
            return (GateWayInterface)obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Values travel as String arrays or String-to-String maps, and the signatures fix neither
     * array length nor order, so caller and implementation have to agree on both. SetVlanId has
     * two- and three-argument overloads, and listeners have set, add and remove forms.
     */
    public interface GateWayInterface {
        void SetVlanId(String iptvVlanId, String internetVlanId);

        void ReSetVlan(String internetVlanId);

        String[] getVlanId(String netType);

        void SetVlanIdCfg(int vlanId);

        void SetSpeedVlaue(String interEnable, String interBandWith);

        String[] getSpeedValue(String netType);

        String getGatewaySoftvesion();

        String getGatewayUbootVersion();

        void SetVlanId(String iptvVlanId, String multicastVlanId, String internetVlanId);

        void SetIptvVlanIdNone();

        void SetGateWayVlaues(String command, String netType, String[] values);

        void SetWanNetType(String command, String netType, String accessType);

        String[] getGateWayValues(String netType, String[] keys);

        String[] SetGateWayValuesForRes(String type, Map<String, String> values);

        String[] getGateWayVlaues(String netType);

        String[] getGateWayVlauesForType(String netType, String accessType);

        String[] SetGateWayVlauesForResponse(String command, String netType, String[] values);

        String[] getGateWayVlauesForNanJing(String command, String[] keys);

        String[] setGateWayVlauesForNanJing(String command, String[] values);

        String[] getGateWayVlauesForAiWiFi(String command, String[] keys);

        String[] setGateWayVlauesForAiWiFiRes(String command, Map<String, String> values);

        String[] getWanConnectStatus(String type);

        void setConnectListener(GateWayConnectListener listener);

        void addConnectListener(GateWayConnectListener listener);

        void removeConnectListener(GateWayConnectListener listener);

        String[] getGateWayVlauesForMultiSSID(String command, String key, String value);

        void setGateWayVlauesForMultiSSID(String command, String[] values);
    }

    public interface GateWayConnectListener {
        void onGwConnectResult(int result);
    }

    public interface PackageUsageInstance {
        int compareLauncherTime(String packageA, String packageB);
    }

    public interface MiracastInterface {
        boolean isWfdSupport();

        boolean isWifiDisplayOn();

        void setWifiDisplayOn(boolean on);
    }

    /**
     * Start mode and UI mode are ints with paired setters and getters. Every other member is a
     * String getter.
     */
    public interface AboutInterface {
        void setStartMode(int mode);

        void setUiMode(int mode);

        int getStartMode();

        int getUiMode();

        String getDeviceModel();

        String getDeviceSerialId();

        String getDeviceId();

        String getSWVersion();

        String getHWVersion();

        String getRecoveryVersion();

        String getUbootVersion();

        String getLogoVersion();

        String getAppsVersion();

        String getCfgVersion();

        String getAndroidVersion();

        String getMaxCpuFreq();

        String getLinuxVersion();

        String getCompileTime();

        String getMidlewareVersion();
    }

    /**
     * Four void methods with no parameters, so none of them reports an outcome to its caller.
     */
    public interface IFactoryReset {
        void masterClear();

        void masterClearAll();

        void authReset();

        void Restart();
    }

    public interface LocaleInputInterface {
        void updateLocale(String locale);

        String[] getLocales();

        String getCurrentLanguage();

        String getDisplayLanguage(String locale);
    }

    /**
     * addStbName and replaceStbName return boolean, while delStbName returns nothing.
     * getStbNameList returns a list of String-to-String maps.
     */
    public interface PersonalInterface {
        String getStbName();

        void setStbName(String name);

        List<HashMap<String, String>> getStbNameList();

        boolean addStbName(String name);

        boolean replaceStbName(String oldName, String newName);

        void delStbName(String name);

        int getStbNameCount();

        void openMiracast();

        void closeMiracast();
    }

    public interface StorageListener {
        void onStorageStateChanged(String path, String oldState, String newState);

        void onUsbMassStorageConnectionChanged(boolean connected);
    }

    /**
     * Sizes come back as longs in total/available pairs for ROM, data, system, cache, SD and any
     * volume path. The SD methods choose between two cards with a boolean external.
     */
    public interface StorageInfo {
        void registerListener(StorageListener listener);

        long getRomTotalSize();

        long getRomAvailableSize();

        long getDataTotalSize();

        long getDataAvailableSize();

        long getSystemTotalSize();

        long getSystemAvailableSize();

        long getCacheTotalSize();

        long getCacheAvailableSize();

        String getSDPath(boolean external);

        long getSDTotalSize(boolean external);

        long getSDAvailableSize(boolean external);

        String[] getVolumePaths();

        String getVolumeState(String path);

        long getVolumeTotalSize(String path);

        long getVolumeAvailableSize(String path);

        void mountSD();

        void unmountSD();

        void mountVolume(String path);

        void unmountVolume(String path);

        int getVolumeType(String path);
    }

    public interface PackageStatsListener {
        void onGetStatsCompleted(PackageStats stats, boolean succeeded);
    }

    /**
     * getPackageSizeInfo returns void and takes a PackageStatsListener, whose single callback
     * carries a PackageStats and a succeeded flag.
     */
    public interface IAppMgr {
        void getMemoryInfo(MemInfo memInfo);

        void getPackageSizeInfo(String packageName, PackageStatsListener listener);
    }

    /**
     * readDigitalOutput returns an int array, while writeDigitalOutput takes the HDMI and S/PDIF
     * values as two separate ints.
     */
    public interface SoundInterface {
        void writeDigitalOutput(int hdmiValue, int spdifValue);

        int[] readDigitalOutput();

        void changeSpdifmode(int mode);
    }

    /**
     * Resolution can be set through two setResolution overloads, either as a pair of ints or as
     * one int. The OSD rectangle is written as four ints plus a save flag and read back as an int
     * array, either for the current mode or for a given resolution. HDMI plug and adaptive
     * listeners have add and remove pairs.
     */
    public interface DisplayInterface {
        void setContext(Context context);

        int getScanFreq();

        boolean setScanFreq(int freq);

        int readOutputMode();

        boolean writeOutputMode(int mode);

        int getResolution();

        int getBestResolution();

        boolean setResolution(int standard, int freq);

        boolean setResolution(int resolution);

        void setOsdDisplayRect(int x, int y, int width, int height, boolean save);

        int[] getOsdDisplayRect();

        int[] getOsdDisplayRect(int resolution);

        int getDefaultX(int resolution);

        int getDefaultY(int resolution);

        int getDefaultWidth(int resolution);

        int getDefaultHeight(int resolution);

        int getDefaultResolutionX(int resolution);

        int getDefaultResolutionY(int resolution);

        int getDefaultResolutionWidth(int resolution);

        int getDefaultResolutionHeight(int resolution);

        void writeFontSize(int size);

        int readFontSize();

        void setDisplayRatio(int ratio);

        int getDisplayRatio();

        int[] getZoom();

        void zoomByPercent(int horizontal, int vertical);

        void savePosition();

        boolean isHDMIPlugged();

        boolean isSupportedResolution(int resolution);

        int[] getSupportedResolution();

        void addHdmiPlugListener(HdmiPlugListener listener);

        void removeHdmiPlugListener(HdmiPlugListener listener);

        void addHdmiAdaptiveListener(HdmiAdaptiveListener listener);

        void removeHdmiAdaptiveListener(HdmiAdaptiveListener listener);

        boolean isHdmiCecEnabled();

        void setHdmiCecEnable(boolean enable);

        int getHdrMode();

        void setHdrMode(int mode);

        String getSupportColorSpaceList();

        String getColorspaceMode();

        void setColorspaceMode(String mode);

        void setAutoColorspaceMode();
    }

    /**
     * Auto standby has two setter/getter pairs, one plain and one ForMin, both taking ints.
     * getFomatDate is overloaded with and without explicit year, month and day, and getSystemTime
     * returns the SystemTime holder above.
     */
    public interface DateTimeInterface {
        void setAutoStandbyTime(int time);

        int getAutoStandbyTime();

        void setAutoStandbyTimeForMin(int minutes);

        int getAutoStandbyTimeForMin();

        void setNTPServerAddr(String addr);

        String getNTPServerAddr();

        void setNTPServer2(String addr);

        String getNTPServer2();

        void set24Hour(boolean is24Hour);

        boolean is24Hour();

        String getFomatTime();

        void setDateFormat(String format);

        String getDateFormat();

        String getFomatDate(String format);

        String getFomatDate(String format, int year, int month, int day);

        List<HashMap<String, Object>> getZones();

        String[] getAvailableIDs();

        String getGMTById(String id);

        List<String> getIDsByGMT(String gmt);

        String getCurrentGMT();

        String getCurrentTzName();

        void setTimeZoneById(String id);

        SystemTime getSystemTime();
    }

    /**
     * Heart-beat period has current, maximum and minimum setter/getter pairs, and credentials come
     * as two user/password pairs, Net and End.
     */
    public interface NetMgrInterface {
        void setNetMgrEnable(boolean enable);

        boolean isNetMgrEnabled();

        void setNetMgrAddr(String addr);

        String getNetMgrAddr();

        String getNetMgrSubAddr();

        void setNetMgrSubAddr(String addr);

        void setHeartBeatEnable(boolean enable);

        boolean isHeartBeatEnabled();

        void setHeartBeatPeriod(int period);

        int getHeartBeatPeriod();

        void setMaxHeartBeatPeriod(int period);

        int getMaxHeartBeatPeriod();

        void setMinHeartBeatPeriod(int period);

        int getMinHeartBeatPeriod();

        void setNetUserName(String userName);

        String getNetUserName();

        void setNetPassword(String password);

        String getNetPassword();

        void setEndUserName(String userName);

        String getEndUserName();

        void setEndPassword(String password);

        String getEndPassword();

        String getSettingsPwd();

        String getForeverSettingsPwd();
    }

    /**
     * Only settingDetectUpgrage and hasNewUpgradeVersion take a Context. The server address and
     * the force flag are plain getter/setter pairs.
     */
    public interface ISysUpgrade {
        String getUpgradeServerAddr();

        void setUpgradeServerAddr(String addr);

        boolean forceUpgradeEnabled();

        void setForceUpgradeEnable(boolean enable);

        void settingDetectUpgrage(Context context);

        boolean hasNewUpgradeVersion(Context context);
    }

    public interface NetTracerouteCallback {
        void onNetTracerouteResult(boolean success);
    }

    public interface NetSpeedCallback {
        void onNetSpeedOpen(boolean opened);

        void onNetSpeedGet(String speed, int state);

        void onNetSpeedUrlGet(String url, int state);
    }

    public interface NetConnectCallback {
        void onNetStartResult(boolean success);
    }

    /**
     * Three diagnostics each have an init method taking their callback type and a matching
     * release: initNetConnetDiagnose with NetConnectCallback, initNetSpeedDiagnose with
     * NetSpeedCallback, and initTracerouteDiagnose with NetTracerouteCallback. The detect* probes
     * return boolean or int directly, while the speed-test and traceroute starters return void.
     */
    public interface NetDetectInterface {
        void initNetConnetDiagnose(NetConnectCallback callback);

        void releaseNetConnetDiagnose();

        void openNetConnectDiagnose();

        void closeNetConnectDiagnose();

        boolean isOpenConnectDiagnose();

        boolean detectNetworkCable(boolean isIpv6);

        boolean detectIPAddressGet(boolean isIpv6);

        boolean detectGateWay(String gateWay);

        boolean detectCenterNetwork(String addr);

        boolean detectCenterNetworkNew();

        int detectLost(String addr);

        boolean detectNTPServer(String addr);

        boolean detectDNSServer(String addr);

        int detectDNSCheck(String addr);

        int detectPing(String addr);

        void initNetSpeedDiagnose(NetSpeedCallback callback);

        void releaseNetSpeedDiagnose();

        boolean isOpenSpeedDiagnose();

        String getTestSpeedNetworkAddr();

        void startNetSpeedTest();

        void startNetSpeedlisten();

        void testNetSpeed(String url);

        void stopNetSpeedTest();

        void initTracerouteDiagnose(NetTracerouteCallback callback);

        void releaseTracerouteDiagnose();

        void startTraceroute(String addr);
    }

    /**
     * Server and config-server addresses are read and written per int type, while the sub-server,
     * EPG and HDC addresses take no type. The three send*Evt methods take no arguments and return
     * nothing, and reWriteCfg and readCfgValue address values by section and key.
     */
    public interface IptvInterface {
        int getServiceProvider();

        int setServiceProvider(int provider);

        String getServerAddr(int type);

        boolean setServerAddr(String addr, int type);

        String getConfigServerAddr(int type);

        boolean setConfigServerAddr(String addr, int type);

        String getSubServerAddr();

        void setSubServerAddr(String addr);

        String getAccountName();

        void setAccountName(String name);

        String getAccountPassword();

        void setAccountPassword(String password);

        void sendCfgChangeEvt();

        void sendAccountChangeEvt();

        void sendZeroCfgEndEvt();

        String getIPTVPassword();

        int getHotelmode();

        void setIPTVPassword(String password);

        String getMainEGPAddr();

        void setMainEPGAddr(String addr);

        String getSubEGPAddr();

        void setSubEPGAddr(String addr);

        String getHDCAddr();

        void setHDCAddr(String addr);

        void setZeroCfgState(String state);

        String getZeroCfgState();

        void setLoginMode(int mode);

        int getLoginMode();

        void setZteHwOtherCfg(int cfg);

        void reWriteCfg(String section, String key, String value);

        String readCfgValue(String section, String key);
    }

    /**
     * Per-profile operations on a BluetoothDevice. The preferred state can be read both as a
     * boolean and as an int, and the name, summary and drawable lookups return ints.
     */
    public interface LocalBluetoothProfile {
        boolean isConnectable();

        boolean isAutoConnectable();

        boolean connect(BluetoothDevice device);

        boolean disconnect(BluetoothDevice device);

        int getConnectionStatus(BluetoothDevice device);

        boolean isPreferred(BluetoothDevice device);

        int getPreferred(BluetoothDevice device);

        void setPreferred(BluetoothDevice device, boolean preferred);

        boolean isProfileReady();

        int getOrdinal();

        int getNameResource(BluetoothDevice device);

        int getSummaryResourceForDevice(BluetoothDevice device);

        int getDrawableResource(BluetoothClass btClass);
    }

    public interface BtFilter {
        boolean matches(BluetoothDevice device);
    }

    /**
     * getBondedDevices returns a Set while getCachedDevicesCopy returns a Collection.
     * registerAttrCallback and unregisterAttrCallback bind a BTAttrCallback to one device, and
     * getFilter turns an int filter type into a BtFilter.
     */
    public interface BluetoothInterface {
        void addBluetoothListener(BluetoothListener listener);

        void removeBluetoothListener(BluetoothListener listener);

        boolean setBluetoothEnabled(boolean enabled);

        int getBluetoothState();

        String getDeviceName();

        boolean setDeviceName(String name);

        String getAddress();

        boolean setDiscoverableEnabled(boolean enabled);

        boolean isDiscoverable();

        void setDiscoverableTimeout(int timeout);

        int getDiscoverableTimeout();

        boolean startScanning(boolean force);

        boolean stopScanning();

        boolean isScanning();

        Set<BluetoothDevice> getBondedDevices();

        Collection<BluetoothDevice> getCachedDevicesCopy();

        boolean startPair(BluetoothDevice device);

        boolean unPair(BluetoothDevice device);

        void confirmPairing(BluetoothDevice device, int type, String value);

        void cancelPairing(BluetoothDevice device);

        boolean isPaired(BluetoothDevice device);

        void connect(BluetoothDevice device);

        void disconnect(BluetoothDevice device);

        void confirmConnectPermission(BluetoothDevice device, int requestType, String packageName, String className);

        void cancelConnectPermission(BluetoothDevice device, int requestType, String packageName, String className);

        boolean isConnected(BluetoothDevice device);

        String getRemoteName(BluetoothDevice device);

        int getBondState(BluetoothDevice device);

        String getAlias(BluetoothDevice device);

        void setAlias(BluetoothDevice device, String alias);

        List<LocalBluetoothProfile> getProfiles(BluetoothDevice device);

        List<LocalBluetoothProfile> getConnectableProfiles(BluetoothDevice device);

        List<LocalBluetoothProfile> getRemovedProfiles(BluetoothDevice device);

        BluetoothClass getBtClass(BluetoothDevice device);

        boolean isBusy(BluetoothDevice device);

        int compareTo(BluetoothDevice deviceA, BluetoothDevice deviceB);

        int getProfileType(LocalBluetoothProfile profile);

        LocalBluetoothProfile getProfileByName(String name);

        void registerAttrCallback(BluetoothDevice device, BTAttrCallback callback);

        void unregisterAttrCallback(BluetoothDevice device, BTAttrCallback callback);

        int getProfileConnectionState(BluetoothDevice device, LocalBluetoothProfile profile);

        BtFilter getFilter(int filterType);

        BtPickerData getBtPickerData(Intent intent);
    }

    public interface BTAttrCallback {
        void onDeviceAttributesChanged();
    }

    /**
     * onConnectStateChanged reports a profileType int and a state int together, and
     * onDeviceBondStateChanged adds an int reason to the new bond state.
     */
    public interface BluetoothListener {
        void onLocaleNameChanged(String name);

        void onBluetoothStateChanged(int state);

        void onScanningStateChanged(boolean started);

        void onDiscoverableChanged(boolean discoverable);

        void onDeviceAdded(BluetoothDevice device);

        void onDeviceDeleted(BluetoothDevice device);

        void onDeviceBondStateChanged(BluetoothDevice device, int bondState, int reason);

        void onConnectStateChanged(BluetoothDevice device, int profileType, int state);

        void onPairingCancel(BluetoothDevice device);

        void onConnectPermissionCancel(BluetoothDevice device, int requestType);
    }

    public interface HdmiAdaptiveListener {
        void onHdmiAdaptiveResult();
    }

    public interface HdmiPlugListener {
        void onHdmiPlugged();
    }
    
}
