/*
 * Reads and writes TV output settings: the output standard code, scan frequency, aspect ratio and
 * a screen rectangle (x, y, width, height) per standard. Stored values go through the shared
 * static mClientManager config calls under section "Common". Rectangles are also mirrored into
 * system properties named PREFIX + mode string + field suffix, and getOutputProperties reads those
 * back. Changes to the standard and scan frequency are announced by posting an event whose payload
 * generateParaInfo builds, and some setters can start the display_reset init service. The SD
 * methods fold 576p and 480p into one stored 576p key set, applying fixed offsets for 480p.
 */
package com.android.settings.porting;

import android.content.ContentResolver;
import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * All instances share one static mClientManager, so every config read, write and event post goes
 * through the same object whichever constructor built the instance.
 */
public class ZTEDisplaySetting {

    private static final String TAG = "[Settings]";
    private static final String FILE = "[ZTEDisplaySetting]";


    /**
     * Read once when the class is initialized. Every rectangle system property name starts with
     * it, followed by the mode string from convertTVStandard2String and a field suffix, e.g.
     * PREFIX + "1080p" + "outputx".
     */
    private static final String PREFIX=SystemProperties.get("ro.config.prefix");
    private static final String SECTION = "Common";
    /**
     * Suffixes that follow PREFIX and the mode string to form rectangle keys; the same names are
     * used as config keys and as system property names.
     */
    private static final String STR_OUTPUT_MODE="outputmode";
    private static final String STR_OUTPUT_WIDTH="outputwidth";
    private static final String STR_OUTPUT_HEIGHT="outputheight";
    private static final String STR_SCAN_FREQ = "defaulttvfrequency";
    private static final String STR_OUTPUT_X="outputx";
    private static final String STR_OUTPUT_Y="outputy";
    private static final String STR_CVBS_MODE="cvbsmode";

    private static final String VideoDisbaleFile = "/sys/class/video/disable_video";
    private static final String FreeScaleOsd0File = "/sys/class/graphics/fb0/free_scale";
    private static final String FreeScaleOsd1File = "/sys/class/graphics/fb1/free_scale";
    private static final String VideoAxisFile = "/sys/class/video/axis";
    private static final String TVMode = "/sys/class/display/mode";
    private static final String PpscalerFile = "/sys/class/ppmgr/ppscaler";

    /**
     * Always true, so every debug log guarded by it is written.
     */
    private final boolean ZTEDisplaySettingDebug=true;

    /**
     * Public and static, so outside callers and every instance use this same object.
     */
    public static ClientManager mClientManager= new ClientManager();

    private static final int ZTEDISPLAYSETTING_COMP_CMD_OFFSET = 0x40010000;
    private static final int ZTEDISPLAYSETTING_COMP_EVT_OFFSET = 0x40000000;
    /**
     * Posted by setOutputMode and setScanFreq with a generateParaInfo payload; the next event is
     * posted by setOutputProperties with no payload.
     */
    public static final int EVENT_ZTEDISPLAYSETTING_POST_DISPLAYCHANGE = 0x40000000;
    public static final int EVENT_ZTEDISPLAYSETTING_POST_SETOUTPUTPROPERTIES = 0x40000001;

    /**
     * Codes as stored under the "TVStandard" config key. The switch tables below also accept 3, 5
     * and 7 and the PrivateSettingCommon SD codes, and checkOutputModeValid accepts anything from
     * 1 to 11.
     */
    private static final int TVStandard_PAL = 1;
    private static final int TVStandard_NTSC = 2;
    private static final int TVStandard_720P = 4;
    private static final int TVStandard_1080I = 6;
    private static final int TVStandard_1080P = 8;
    private static final int TVStandard_4K = 11;

    /**
     * Config keys read only by getOutputPropertiesByCfg. The unsuffixed set serves 720p and every
     * standard without a set of its own, and the 1080 set serves both 1080i and 1080p.
     */
    private static final String CFG_MANAGER_OUTPUT_X = "ScreenLeftOffset";
    private static final String CFG_MANAGER_OUTPUT_Y = "ScreenTopOffset";
    private static final String CFG_MANAGER_OUTPUT_HEIGHT = "EpgHeight";
    private static final String CFG_MANAGER_OUTPUT_WIDTH = "EpgWidth";
    private static final String CFG_MANAGER_OUTPUT_NTSC_X = "SLeftOffsetNTSC";
    private static final String CFG_MANAGER_OUTPUT_NTSC_Y = "STopOffsetNTSC";
    private static final String CFG_MANAGER_OUTPUT_NTSC_HEIGHT = "HeightNTSC";
    private static final String CFG_MANAGER_OUTPUT_NTSC_WIDTH = "WidthNTSC";
    private static final String CFG_MANAGER_OUTPUT_PAL_X = "SLeftOffsetPAL";
    private static final String CFG_MANAGER_OUTPUT_PAL_Y = "STopOffsetPAL";
    private static final String CFG_MANAGER_OUTPUT_PAL_HEIGHT = "HeightPAL";
    private static final String CFG_MANAGER_OUTPUT_PAL_WIDTH = "WidthPAL";
    private static final String CFG_MANAGER_OUTPUT_1080_X = "SLeftOffset1080";
    private static final String CFG_MANAGER_OUTPUT_1080_Y = "STopOffset1080";
    private static final String CFG_MANAGER_OUTPUT_1080_HEIGHT = "Height1080";
    private static final String CFG_MANAGER_OUTPUT_1080_WIDTH = "Width1080";
    private static final String CFG_MANAGER_OUTPUT_4K_X = "SLeftOffset4K";
    private static final String CFG_MANAGER_OUTPUT_4K_Y = "STopOffset4K";
    private static final String CFG_MANAGER_OUTPUT_4K_HEIGHT = "Height4K";
    private static final String CFG_MANAGER_OUTPUT_4K_WIDTH = "Width4K";

    private ContentResolver mContentResolver = null;
    private Context mContext = null;

    // ////////////////////////////////////////////
    // Constructors
    // /////////////////////////////////////////////
    public ZTEDisplaySetting(String compName) {
        int ret = init(compName);
        if (ret == 0)
            Log.i(TAG, FILE + " [ZTEDisplaySetting] init success!");
        else
            Log.e(TAG, FILE + " [ZTEDisplaySetting] init failed!");
    }

    public ZTEDisplaySetting() {
    }

    public ZTEDisplaySetting(Context context) {
        mContext=context;
        mContentResolver=context.getContentResolver();
    }

    public void setContext(Context context){
        mContext=context;
        mContentResolver=context.getContentResolver();
    }

    private int init(String compName) {
        int iRet = 0;
        return iRet;
    }

    // ////////////////////////////////////////////
    // Get and Set OutPut property
    // /////////////////////////////////////////////
    public int setOutputMode(int TVStandard, boolean reboot) {
        int iResult = 0;
        if (ZTEDisplaySettingDebug)
            Log.i(TAG, FILE + " [setOutputMode] OUTPUTMODE = " + TVStandard);
        // The code is range-checked before anything is stored; a failed check returns -1 with no
        // config write and no event.
        if(checkOutputModeValid(TVStandard)) {
            // The config is written before the event is posted; if the write fails, its nonzero
            // code is returned as is and no event is sent.
            iResult = mClientManager.SetConfigInteger(SECTION, "TVStandard", TVStandard);
            if (0 != iResult) {
                Log.e(TAG, FILE + " [setOutputMode] putInteger() failed,iResult: " + iResult);
                return iResult;
            }

            // Name for the payload, which becomes "{TVStandard:" + the code as 4 int bytes + "}" +
            // a 0 byte.
            char[] type = { 'T', 'V', 'S', 't', 'a', 'n', 'd', 'a', 'r', 'd'};

            byte[] para = generateParaInfo(type,TVStandard);
            // The post result is only logged; the method still returns 0 when the post fails.
            iResult = mClientManager.cc_evtPost(EVENT_ZTEDISPLAYSETTING_POST_DISPLAYCHANGE, para,para.length);
            Log.i(TAG, FILE + " [setOutputMode] post setTVStandard event! result = " + iResult);

            if(reboot){
                // Asks init to start the display_reset service. The status read right after it
                // feeds only a log line and does not wait for the service to finish.
                SystemProperties.set("ctl.start", "display_reset");
                String ret=SystemProperties.get("init.svc.display_reset","");
                if(ret != null && ret.equals("stopped"))
                    Log.i(TAG, FILE + " [setOutputMode] reboot android");
            }
        }
        else{
            Log.e(TAG, FILE + " [setOutputMode] invalid TVStandard!");
            return -1;
        }
        return 0;
    }

    public int getOutputMode(){
        // 0 is passed as the default, and no code maps to 0; getSdOutputMode treats it like any
        // other code that is neither PAL nor NTSC.
        int outputmode=mClientManager.GetConfigInteger(SECTION,"TVStandard", 0);
        Log.i(TAG, FILE + " [getOutputMode] ===============> outputmode = "+ outputmode);
        return outputmode;
    }

    /**
     * Reduces the current standard to one of the two SD codes. PAL gives 576P and NTSC gives 480P.
     * Any other code, e.g. 8, is settled by the scan frequency: 480P when getScanFreq equals
     * PrivateSettingCommon.FREQ_60HZ, otherwise 576P.
     */
    public int getSdOutputMode() {
        int TVStandard = 0;
        int mode = getOutputMode();
        // Called even for PAL and NTSC, and getScanFreq may write back a reset index when the
        // stored one is out of range.
        int scanfreq = getScanFreq();

        if (mode == TVStandard_PAL) {
            TVStandard = PrivateSettingCommon.STANDERD_576P;
        } else if (mode == TVStandard_NTSC) {
            TVStandard = PrivateSettingCommon.STANDERD_480P;
        } else {
            // use the scan frequency to decide the CVBS mode
            if (scanfreq == PrivateSettingCommon.FREQ_60HZ)
                TVStandard = PrivateSettingCommon.STANDERD_480P;
            else
                TVStandard = PrivateSettingCommon.STANDERD_576P;
        }
        return TVStandard;
    }

    public String getCvbsMode() {
        String sOutputmode = null;
        Log.i(TAG, FILE + " [getCvbsMode] " + PREFIX + STR_CVBS_MODE);
        return sOutputmode;
    }

    public void setCvbsMode(String cvbsMode) {
        int iResult = -1;
        // The key is PREFIX + "cvbsmode", with no mode string in between. A failed write is only
        // logged and the caller is not told.
        iResult = mClientManager.SetConfigString(SECTION, PREFIX+STR_CVBS_MODE, cvbsMode);
        if (0 != iResult) {
            Log.e(TAG, FILE + " [setCvbsMode] putString() failed,iResult: "+ iResult);
        }
    }

    /**
     * Codes 3, 5 and 7 share strings with 4, 6 and 8. This means both codes of a pair read and
     * write the same property keys. Code 9 (576p) maps to "576p" and TVStandard_4K (11) to
     * "4k2k". Code 10 maps to "480i", the same as NTSC.
     */
    public String convertTVStandard2String(int TVStandard) {
        switch (TVStandard) {
        case  TVStandard_PAL:
            return "576i";
        case  TVStandard_NTSC:
            return "480i";
        case  3:
        case  TVStandard_720P:
            return "720p";
        case  5:
        case  TVStandard_1080I:
            return "1080i";
        case  7:
        case  TVStandard_1080P:
            return "1080p";
        case  PrivateSettingCommon.STANDERD_576P:
            return "576p";
        case  PrivateSettingCommon.STANDERD_480P:
            return "480i";
        case  TVStandard_4K:
            return "4k2k";
        default:
            return "720p";
        }
    }

    /**
     * mode must be non-null. Unknown strings map to 720p. "480i" always returns NTSC (2), never
     * 10.
     */
    public int convertMode2TVStandard(String mode) {
        if (mode.equals("576i"))
            return TVStandard_PAL;
        if (mode.equals("480i"))
            return TVStandard_NTSC;
        if (mode.equals("720p"))
            return TVStandard_720P;
        if (mode.equals("1080i"))
            return TVStandard_1080I;
        if (mode.equals("1080p"))
            return TVStandard_1080P;
        if (mode.equals("576p"))
            return PrivateSettingCommon.STANDERD_576P;
        if (mode.equals("4k2k"))
            return TVStandard_4K;
        return TVStandard_720P;
    }

    /**
     * Stores an SD rectangle under the 576p key set for both SD standards, so 480p and 576p share
     * one set of stored values. Negative arguments are replaced by the defaults of the current SD
     * standard.
     */
    public int setSdOutputProperties(int set_outputx, int set_outputy,
            int set_outputwidth, int set_outputheight, boolean save2CFG) {
        final int TVStandard = getSdOutputMode();
        if (set_outputx < 0) {
            set_outputx = getDefaultX(TVStandard);
        }
        if (set_outputy < 0) {
            set_outputy = getDefaultY(TVStandard);
        }
        if (set_outputwidth < 0) {
            set_outputwidth = getDefaultWidth(TVStandard);
        }
        if (set_outputheight < 0) {
            set_outputheight = getDefaultHeight(TVStandard);
        }
        // For 480P the stored values are shifted: x+4, y+4, width-4, height+90, then width is
        // capped at 720 and height at 576. E.g. 40,30,700,480 becomes 44,34,696,570, while a
        // height of 500 becomes 590 and is capped to 576. getCurSdOutputProperties subtracts the
        // same offsets on read.
        if (TVStandard == PrivateSettingCommon.STANDERD_480P){
            set_outputx +=4;
            set_outputy +=4;
            set_outputwidth-=4;
            set_outputheight+=90;
            if(set_outputwidth > 720)
                set_outputwidth = 720;
            if(set_outputheight > 576)
                set_outputheight = 576;
        }
        Log.i(TAG, FILE + " [setSdOutputProperties] setOutputProperties: "
                        + set_outputx + " " + set_outputy + " " + set_outputwidth
                        + " " + set_outputheight);
        // Always the 576p mode string, whichever SD standard is active.
        String outputmode = convertTVStandard2String(PrivateSettingCommon.STANDERD_576P);
        String prefix = PREFIX + outputmode;
        // With save2CFG false, only the system properties are written. When saving, all four
        // writes run before any result is checked, so some keys can already be updated when the
        // method returns -1 and skips the properties.
        if(save2CFG){
            int iRet1 = mClientManager.SetConfigInteger(SECTION, prefix+STR_OUTPUT_X,set_outputx);
            int iRet2 =mClientManager.SetConfigInteger(SECTION, prefix+STR_OUTPUT_Y,set_outputy);
            int iRet3 =mClientManager.SetConfigInteger(SECTION, prefix+STR_OUTPUT_WIDTH,set_outputwidth);
            int iRet4 =mClientManager.SetConfigInteger(SECTION, prefix+STR_OUTPUT_HEIGHT,set_outputheight);

            if ((iRet1 != 0) || (iRet2 != 0) || (iRet3 != 0) || (iRet4 != 0)) {
                Log.e(TAG, FILE + " [setSdOutputProperties] failed in save cfg! \niRet1 = " + String.valueOf(iRet1) + "\niRet2 = " + String.valueOf(iRet2) + "\niRet3 = " + String.valueOf(iRet3) + "\niRet4 = " + String.valueOf(iRet4));
                return -1;
            }
        }
        // System properties are written last, so getOutputProperties sees new values only once the
        // config write has succeeded or been skipped.
        SystemProperties.set(prefix + STR_OUTPUT_X,String.valueOf(set_outputx));
        SystemProperties.set(prefix + STR_OUTPUT_Y,String.valueOf(set_outputy));
        SystemProperties.set(prefix + STR_OUTPUT_WIDTH,String.valueOf(set_outputwidth));
        SystemProperties.set(prefix + STR_OUTPUT_HEIGHT,String.valueOf(set_outputheight));
        return 0;
    }


    /**
     * Negative arguments select the defaults for the given standard; e.g. x = -1 with code 8 takes
     * DisplayProperties.DEFAULT1080PX. TVStandard is not range-checked, and an unknown code lands
     * on the 720p key set and defaults.
     */
    public int setOutputProperties(final int TVStandard, int set_outputx, int set_outputy,
            int set_outputwidth, int set_outputheight,boolean reboot) {
        if (set_outputx < 0) {
            set_outputx = getDefaultX(TVStandard);
        }
        if (set_outputy < 0) {
            set_outputy = getDefaultY(TVStandard);
        }
        if (set_outputwidth < 0) {
            set_outputwidth = getDefaultWidth(TVStandard);
        }
        if (set_outputheight < 0) {
            set_outputheight = getDefaultHeight(TVStandard);
        }
        Log.i(TAG, FILE + " [setOutputProperties] setOutputProperties: " + set_outputx + " " + set_outputy + " " + set_outputwidth
                        + " " + set_outputheight);
        String outputmode = convertTVStandard2String(TVStandard);
        String prefix = PREFIX + outputmode;
        // All four config writes run before the check. Any nonzero result returns -1 before the
        // event, the system properties and the display_reset step.
        int iRet1 = mClientManager.SetConfigInteger(SECTION, prefix+STR_OUTPUT_X,set_outputx);
        int iRet2 =mClientManager.SetConfigInteger(SECTION, prefix+STR_OUTPUT_Y,set_outputy);
        int iRet3 =mClientManager.SetConfigInteger(SECTION, prefix+STR_OUTPUT_WIDTH,set_outputwidth);
        int iRet4 =mClientManager.SetConfigInteger(SECTION, prefix+STR_OUTPUT_HEIGHT,set_outputheight);

        if ((iRet1 != 0) || (iRet2 != 0) || (iRet3 != 0) || (iRet4 != 0)) {
            Log.e(TAG, FILE + " [setOutputProperties] failed in save cfg! \niRet1 = " + String.valueOf(iRet1) + "\niRet2 = " + String.valueOf(iRet2) + "\niRet3 = " + String.valueOf(iRet3) + "\niRet4 = " + String.valueOf(iRet4));
            return -1;
        }
        int iRet = -1;
        // Posted with no payload and before the system properties are updated; the result is only
        // logged.
        iRet = mClientManager.cc_evtPost(EVENT_ZTEDISPLAYSETTING_POST_SETOUTPUTPROPERTIES, null,0);
        Log.i(TAG, FILE + " [setOutputProperties] post setoutputproperties event! result = " + iRet);
        SystemProperties.set(prefix + STR_OUTPUT_X,String.valueOf(set_outputx));
        SystemProperties.set(prefix + STR_OUTPUT_Y,String.valueOf(set_outputy));
        SystemProperties.set(prefix + STR_OUTPUT_WIDTH,String.valueOf(set_outputwidth));
        SystemProperties.set(prefix + STR_OUTPUT_HEIGHT,String.valueOf(set_outputheight));

        // Same display_reset start as in setOutputMode; the status read only decides a log line.
        if(reboot){
            SystemProperties.set("ctl.start", "display_reset");
            String ret=SystemProperties.get("init.svc.display_reset","");
            if(ret != null && ret.equals("stopped"))
                Log.i(TAG, FILE + " [setOutputProperties] --------------------------------reboot android");
        }
        return 0;
    }

    public int setOutputProperties(int set_outputx, int set_outputy,
            int set_outputwidth, int set_outputheight, boolean reboot) {
        // Applies the rectangle to whatever standard getOutputMode returns at the moment of the
        // call.
        final int TVStandard = getOutputMode();
        return setOutputProperties(TVStandard, set_outputx, set_outputy, set_outputwidth, set_outputheight, reboot);
    }

    /**
     * Reads the shared 576p key set. For 480P it then subtracts the offsets setSdOutputProperties
     * added (x-4, y-4, width+4, height-90) and relabels the mode, so stored 44,34,696,570 comes
     * back as 40,30,700,480. For 576P the values and mode are returned as read.
     */
    public DisplayProperties getCurSdOutputProperties() {
        DisplayProperties sdDisplay = getOutputProperties(PrivateSettingCommon.STANDERD_576P);
        int TVStandard = getSdOutputMode();
        if (TVStandard == PrivateSettingCommon.STANDERD_480P){
            sdDisplay.outputX -=4;
            sdDisplay.outputY -=4;
            sdDisplay.outputWidth +=4;
            sdDisplay.outputHeight-=90;
            sdDisplay.outputMode = PrivateSettingCommon.STANDERD_480P;
        }

        return sdDisplay;
    }

    public DisplayProperties getCurOutputProperties() {
        int TVStandard = getOutputMode();
        return getOutputProperties(TVStandard);
    }

    /**
     * Reads only system properties, never the mClientManager config. SystemProperties.getInt
     * returns the per-standard default for each property that is missing or not a number.
     */
    public DisplayProperties getOutputProperties(int TVStandard) {

        DisplayProperties displayProperties = new DisplayProperties();
        displayProperties.outputMode = TVStandard;
        String outputmode = convertTVStandard2String(TVStandard);
        String prefix = PREFIX + outputmode;
        int defaultX=getDefaultX(TVStandard);
        int defaultY=getDefaultY(TVStandard);
        int defaultWidth=getDefaultWidth(TVStandard);
        int defaultHeight=getDefaultHeight(TVStandard);
        displayProperties.outputWidth=SystemProperties.getInt(prefix+STR_OUTPUT_WIDTH, defaultWidth);
        displayProperties.outputHeight=SystemProperties.getInt(prefix+STR_OUTPUT_HEIGHT, defaultHeight);
        displayProperties.outputX=SystemProperties.getInt(prefix+STR_OUTPUT_X,defaultX);
        displayProperties.outputY=SystemProperties.getInt(prefix+STR_OUTPUT_Y,defaultY);

        if (ZTEDisplaySettingDebug)
            Log.d(TAG, FILE + " [getOutputProperties] "
                    + " " + displayProperties.outputX + " "+ displayProperties.outputY
                    + " " + displayProperties.outputWidth + " " + displayProperties.outputHeight);

        return displayProperties;
    }

    private DisplayProperties getXYWHFromFile() {

        String DisplayAxisFile = "/sys/class/display/axis";

        DisplayProperties displayProperties = new DisplayProperties();

        // Read the file
        try {
            BufferedReader displayAxisFile_in = new BufferedReader(
                    new FileReader(DisplayAxisFile));
            try {
                String content = displayAxisFile_in.readLine();
                String array[] = content.split(" ", 8);

                displayProperties.outputX = Integer.parseInt(array[0]);
                displayProperties.outputY = Integer.parseInt(array[1]);
                displayProperties.outputWidth = Integer.parseInt(array[2]);
                displayProperties.outputHeight = Integer.parseInt(array[3]);

                if (ZTEDisplaySettingDebug)
                    Log.d(TAG, FILE + " [getXYWHFromFile]  "
                            + displayProperties.outputX + " "
                            + displayProperties.outputY + " "
                            + displayProperties.outputWidth + " "
                            + displayProperties.outputHeight);

            } finally {
                displayAxisFile_in.close();
            }
        } catch (IOException e) {
            if (ZTEDisplaySettingDebug)
                Log.e(TAG, FILE + " [getXYWHFromFile] IOException when read "
                        + DisplayAxisFile);
        }
        return displayProperties;
    }


    /**
     * The four getDefault methods share one mapping. 3, 5 and 7 use the 720p, 1080i and 1080p
     * values, and the 480P code uses the 480i values. Any code without a case,
     * PrivateSettingCommon.STANDERD_576P included, gets the 720p value.
     */
    public int getDefaultX(int TVStandard){
        switch(TVStandard){
            case TVStandard_PAL: return DisplayProperties.DEFAULT576IX;
            case TVStandard_NTSC: return DisplayProperties.DEFAULT480IX;
            case 3: case TVStandard_720P: return DisplayProperties.DEFAULT720PX;
            case 5: case TVStandard_1080I: return DisplayProperties.DEFAULT1080IX;
            case 7: case TVStandard_1080P: return DisplayProperties.DEFAULT1080PX;
            case PrivateSettingCommon.STANDERD_480P: return DisplayProperties.DEFAULT480IX;
            case TVStandard_4K: return DisplayProperties.DEFAULT4K2KX;
            default: return DisplayProperties.DEFAULT720PX;
        }
    }

    public int getDefaultY(int TVStandard){
        switch(TVStandard){
            case TVStandard_PAL: return DisplayProperties.DEFAULT576IY;
            case TVStandard_NTSC: return DisplayProperties.DEFAULT480IY;
            case 3: case TVStandard_720P: return DisplayProperties.DEFAULT720PY;
            case 5: case TVStandard_1080I: return DisplayProperties.DEFAULT1080IY;
            case 7: case TVStandard_1080P: return DisplayProperties.DEFAULT1080PY;
            case PrivateSettingCommon.STANDERD_480P: return DisplayProperties.DEFAULT480IY;
            case TVStandard_4K: return DisplayProperties.DEFAULT4K2KY;
            default: return DisplayProperties.DEFAULT720PY;
        }
    }

    public int getDefaultWidth(int TVStandard){
        switch(TVStandard){
            case TVStandard_PAL: return DisplayProperties.DEFAULT576IWIDTH;
            case TVStandard_NTSC: return DisplayProperties.DEFAULT480IWIDTH;
            case 3: case TVStandard_720P: return DisplayProperties.DEFAULT720PWIDTH;
            case 5: case TVStandard_1080I: return DisplayProperties.DEFAULT1080IWIDTH;
            case 7: case TVStandard_1080P: return DisplayProperties.DEFAULT1080PWIDTH;
            case PrivateSettingCommon.STANDERD_480P: return DisplayProperties.DEFAULT480IWIDTH;
            case TVStandard_4K: return DisplayProperties.DEFAULT4K2KWIDTH;
            default: return DisplayProperties.DEFAULT720PWIDTH;
        }
    }

    public int getDefaultHeight(int TVStandard){
        switch(TVStandard){
            case TVStandard_PAL: return DisplayProperties.DEFAULT576IHEIGHT;
            case TVStandard_NTSC: return DisplayProperties.DEFAULT480IHEIGHT;
            case 3: case TVStandard_720P: return DisplayProperties.DEFAULT720PHEIGHT;
            case 5: case TVStandard_1080I: return DisplayProperties.DEFAULT1080IHEIGHT;
            case 7: case TVStandard_1080P: return DisplayProperties.DEFAULT1080PHEIGHT;
            case PrivateSettingCommon.STANDERD_480P: return DisplayProperties.DEFAULT480IHEIGHT;
            case TVStandard_4K: return DisplayProperties.DEFAULT4K2KHEIGHT;
            default: return DisplayProperties.DEFAULT720PHEIGHT;
        }
    }

    /**
     * A range check only: every code from 1 to 11 inclusive passes, including 3, 9 and 10, and
     * anything else is logged and rejected.
     */
    public boolean checkOutputModeValid(int TVStandard){
        if (   (TVStandard > 0 )&&(TVStandard <= TVStandard_4K) )
            return true;
        else{
            Log.e(TAG, FILE + " [checkOutputModeValid] invalid outputmode: "+TVStandard);
            return false;
        }
    }

    /**
     * Accepts exactly 0, 1 and 2 and logs anything else.
     */
    public boolean checkAspectRatioValid(int ratio){
        if      (   (ratio != 0 )
                 && (ratio != 1 )
                 && (ratio != 2)  )
        {
            Log.e(TAG, FILE + " [checkAspectRatioValid] invalid aspectratio: "+ratio);
            return false;
        }
        return true;
    }

    public int getDisplayRatio() {
        int iResult = 0;
        iResult = mClientManager.GetConfigInteger(SECTION, "aspectratio", 0);

        // A stored value outside 0 to 3 becomes 2 in the returned result only, and the config is
        // left unchanged. E.g. 5 reads as 2, while 3 is returned as is.
        if(iResult < 0 || iResult > 3)
        {
            iResult = 2;
        }


        return iResult;
    }

    public int setDisplayRatio(int displayRatio) {
        Log.i(TAG, FILE + " [setDisplayRatio] set display ratio to " + displayRatio);

        // Stores the value as given, with no range check.
        int iResult = mClientManager.SetConfigInteger(SECTION, "aspectratio",displayRatio);
        if(iResult != 0)
        {
            Log.e(TAG, FILE + " [setDisplayRatio] mCfgManager.putInteger displayRatio failed");
            return -1;
        }
        return 0;
    }

    public int getScanFreq() {
        // The stored value is an index (0 to 4), not a frequency; 0 stands for 60 Hz.
        final int defaultFreqInteger = 0; // default value is 60Hz
        int scanFreqInteger = mClientManager.GetConfigInteger(SECTION, "ScanFreq", defaultFreqInteger);

        // check if the value of scanFreq is valid
        if ((scanFreqInteger != 0) && (scanFreqInteger != 1) && (scanFreqInteger != 2) && (scanFreqInteger != 3) && (scanFreqInteger != 4)) {
            scanFreqInteger = 0;
            mClientManager.SetConfigInteger(SECTION, "ScanFreq", scanFreqInteger);
        }

        // convert integer to int value.
        // 0 is 60, 1 is 50, and so on
        int freq = 60;
        // Index to Hz: 0 gives 60, 1 gives 50, 2 gives 30, 3 gives 25, 4 gives 24. The reset above
        // means the default branch is never reached.
        switch (scanFreqInteger) {
        case 0:
            freq = 60;
            break;
        case 1:
            freq = 50;
            break;
        case 2:
            freq = 30;
            break;
        case 3:
            freq = 25;
            break;
        case 4:
            freq = 24;
            break;
        default:
            break;
        }
        return freq;
    }

    public int setScanFreq(int scanFreq) {
        int scanFreqInteger = 0;

        // check if the value of scanFreq is valid
        if (((scanFreq != 60) && (scanFreq != 50))
                && ((scanFreq != 25) && (scanFreq != 30)) && (scanFreq != 24)) {
            Log.e(TAG, FILE + " [setScanFreq] invalid scan frequency: " + String.valueOf(scanFreq));
            return -1;
        }
        Log.i(TAG, FILE + " [setScanFreq] set scan freq to " + scanFreq);
        // convert int value to Integer.
        // 60 is 0, 50 is 1, and so on
        switch (scanFreq) {
        case 60:
            scanFreqInteger = 0;
            break;
        case 50:
            scanFreqInteger = 1;
            break;
        case 30:
            scanFreqInteger = 2;
            break;
        case 25:
            scanFreqInteger = 3;
            break;
        case 24:
            scanFreqInteger = 4;
            break;
        default:
            break;
        }

        int iResult = mClientManager.SetConfigInteger(SECTION, "ScanFreq",scanFreqInteger);
        if (iResult != 0) {
            Log.e(TAG, FILE + " [setScanFreq] mCfgManager.putInteger ScanFreq failed");
            return -1;
        }
        char[] type = { 'S', 'c', 'a', 'n', 'F', 'r', 'e', 'q' };
        // The payload carries the Hz value, not the stored index, e.g. 50 rather than 1.
        byte[] para = generateParaInfo(type, scanFreq);
        int iRet = mClientManager.cc_evtPost(EVENT_ZTEDISPLAYSETTING_POST_DISPLAYCHANGE, para,para.length);
        // Only a result of exactly -1 counts as failure; any other result returns 0. A failure
        // here does not undo the config write above.
        if (iRet == -1) {
            Log.e(TAG, FILE + " [setScanFreq] mCompCom.MCSP_EVTPost SETSCANFREQ failed");
            return -1;
        }
        Log.i(TAG, FILE + " [setScanFreq] set scan freq over ");
        return 0;
    }

    /**
     * Builds '{', the name bytes, ':', a 4-byte int in the platform's native byte order, '}' and a
     * 0 byte at the start of a zeroed 50-byte buffer. It returns the whole backing array, so
     * callers always pass length 50. "TVStandard" fills 18 bytes and "ScanFreq" 16. A name longer
     * than 42 chars overflows the buffer and throws BufferOverflowException. Each char keeps only
     * its low 8 bits. Returns null when info is null.
     */
    private byte[] generateParaInfo(char[] info, int value) {
        byte byteRes[] = null;

        if (info != null) {
            ByteBuffer paraBuffer = ByteBuffer.allocate(50);
            paraBuffer.order(ByteOrder.nativeOrder());
            paraBuffer.put((byte) '{');
            for (int i = 0; i < info.length; i++) {
                paraBuffer.put((byte) info[i]);
            }
            paraBuffer.put((byte) ':');
            paraBuffer.putInt(value);
            paraBuffer.put((byte) '}');
            paraBuffer.put((byte) 0);

            byteRes = paraBuffer.array();
        } else {
            Log.e(TAG, FILE + " [generateParaInfo] info is null");
        }

        return byteRes;
    }

    /**
     * Does nothing when the path does not exist, so it never creates a file; otherwise FileWriter
     * truncates the file and the value is written in one go.
     */
    public void writeFile(String file, String value) {
        File OutputFile = new File(file);
        if (!OutputFile.exists()) {
            return;
        }

        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(OutputFile),
                    32);
            try {
                if (ZTEDisplaySettingDebug)
                    Log.d(TAG, FILE + " [writeFile] set" + file + ": "+ value);
                out.write(value);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, FILE + " [writeFile] IOException when write " + OutputFile + " " + e);
        }
    }

    /**
     * Only 50 Hz changes the string: code 6 at 50 writes "1080i50hz", and at any other frequency
     * just "1080i". A missing mode node is skipped silently by writeFile.
     */
    public void setTVMode(int TVStandard, int scanfreq) {
        String mode=convertTVStandard2String(TVStandard);
        if (scanfreq == 50) {
            mode += scanfreq + "hz";
        }
        writeFile(TVMode, mode);
    }

    /**
     * Starts from the defaults for the standard and lets each config key override them, so a
     * missing key keeps its default. Unlike getOutputProperties, it reads these named config keys
     * rather than the system properties, and it writes nothing.
     */
    public DisplayProperties getOutputPropertiesByCfg(final int TVStandard) {
        Log.i(TAG, FILE + " [getOutputPropertiesByCfg] : TVStandard=" + TVStandard);
        int set_outputx = getDefaultX(TVStandard);
        int set_outputy = getDefaultY(TVStandard);
        int set_outputwidth = getDefaultWidth(TVStandard);
        int set_outputheight = getDefaultHeight(TVStandard);

        Log.i(TAG, FILE + " [getOutputPropertiesByCfg] : default values: set_outputx=" + set_outputx+";set_outputy=" + set_outputy + ";set_outputwidth="+ set_outputwidth +";set_outputheight="+ set_outputheight );

        // 3 and 4 use the generic keys, which the final else also uses. The SD codes from
        // PrivateSettingCommon differ from every listed code, as the switch labels above require,
        // so they read the generic keys too.
        if ((3 == TVStandard)||(TVStandard_720P == TVStandard)) {
            set_outputx = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_X, set_outputx);
            set_outputy = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_Y,set_outputy);
            set_outputwidth = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_WIDTH,  set_outputwidth);
            set_outputheight = mClientManager.GetConfigInteger(SECTION,CFG_MANAGER_OUTPUT_HEIGHT,set_outputheight);
        }
        else if((TVStandard == 5) || (TVStandard == TVStandard_1080I) || (TVStandard == 7) || (TVStandard == TVStandard_1080P)){
            set_outputx = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_1080_X, set_outputx);
            set_outputy = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_1080_Y,set_outputy);
            set_outputwidth = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_1080_WIDTH,  set_outputwidth);
            set_outputheight = mClientManager.GetConfigInteger(SECTION,CFG_MANAGER_OUTPUT_1080_HEIGHT,set_outputheight);
        }
        else if(TVStandard == TVStandard_PAL)
        {
            set_outputx = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_PAL_X, set_outputx);
            set_outputy = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_PAL_Y,set_outputy);
            set_outputwidth = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_PAL_WIDTH,  set_outputwidth);
            set_outputheight = mClientManager.GetConfigInteger(SECTION,CFG_MANAGER_OUTPUT_PAL_HEIGHT,set_outputheight);
        }
        else if(TVStandard == TVStandard_NTSC)
        {
            set_outputx = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_NTSC_X, set_outputx);
            set_outputy = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_NTSC_Y,set_outputy);
            set_outputwidth = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_NTSC_WIDTH,  set_outputwidth);
            set_outputheight = mClientManager.GetConfigInteger(SECTION,CFG_MANAGER_OUTPUT_NTSC_HEIGHT,set_outputheight);
        }
        else if(TVStandard == TVStandard_4K)
        {
            set_outputx = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_4K_X, set_outputx);
            set_outputy = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_4K_Y,set_outputy);
            set_outputwidth = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_4K_WIDTH,  set_outputwidth);
            set_outputheight = mClientManager.GetConfigInteger(SECTION,CFG_MANAGER_OUTPUT_4K_HEIGHT,set_outputheight);
        }
        else
        {
            set_outputx = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_X, set_outputx);
            set_outputy = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_Y,set_outputy);
            set_outputwidth = mClientManager.GetConfigInteger(SECTION, CFG_MANAGER_OUTPUT_WIDTH,  set_outputwidth);
            set_outputheight = mClientManager.GetConfigInteger(SECTION,CFG_MANAGER_OUTPUT_HEIGHT,set_outputheight);
        }

        Log.i(TAG, FILE + " [getOutputPropertiesByCfg] : after get cfg: set_outputx=" + set_outputx+";set_outputy=" + set_outputy + ";set_outputwidth="+ set_outputwidth +";set_outputheight="+ set_outputheight );

        DisplayProperties displayProperties = new DisplayProperties();
        // outputMode holds the argument as given, even when the values were read through a shared
        // key set.
        displayProperties.outputMode = TVStandard;
        displayProperties.outputX = set_outputx;
        displayProperties.outputY = set_outputy;
        displayProperties.outputWidth = set_outputwidth;
        displayProperties.outputHeight = set_outputheight;

        if (ZTEDisplaySettingDebug)
            Log.d(TAG, FILE + " [getOutputPropertiesByCfg] : "
                    + displayProperties.outputX + " "
                    + displayProperties.outputY + " "
                    + displayProperties.outputWidth + " "
                    + displayProperties.outputHeight);

        return displayProperties;
    }

}
